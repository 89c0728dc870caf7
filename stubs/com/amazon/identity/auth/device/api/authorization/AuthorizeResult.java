// Stand-in for Login with Amazon's AuthorizeResult (a sign-in service, not rebuilt).
package com.amazon.identity.auth.device.api.authorization;

public final class AuthorizeResult {

    private final String authorizationCode;
    private final String redirectUri;
    private final String clientId;

    AuthorizeResult(String authorizationCode, String redirectUri, String clientId) {
        this.authorizationCode = authorizationCode;
        this.redirectUri = redirectUri;
        this.clientId = clientId;
    }

    public String getAuthorizationCode() {
        return authorizationCode;
    }

    public String getRedirectURI() {
        return redirectUri;
    }

    public String getClientId() {
        return clientId;
    }
}
