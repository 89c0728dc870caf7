// Stand-in for Login with Amazon's AuthorizationManager (a sign-in service, not rebuilt). There is
// no Amazon account screen: the account that the system property stubs.signin.amazon names
// authorizes at once, else the user cancels. An authorization-code grant gives a code that carries
// its PKCE challenge, which the token endpoint of the replacement server checks against the
// verifier (stubserver/AmazonAuth).
package com.amazon.identity.auth.device.api.authorization;

import java.util.UUID;

public final class AuthorizationManager {

    private AuthorizationManager() {
    }

    public static void authorize(AuthorizeRequest request) {
        AuthorizeListener listener = request.context.getListener();
        String account = System.getProperty("stubs.signin.amazon");
        if (account == null || account.isEmpty()) {
            listener.onCancel(new AuthCancellation());
        } else if (request.grantType != AuthorizeRequest.GrantType.AUTHORIZATION_CODE || request.codeChallenge == null) {
            listener.onError(new AuthError("Only authorization codes with a proof key are handed out"));
        } else {
            String code = account + "." + UUID.randomUUID() + "." + request.codeChallenge;
            listener.onSuccess(new AuthorizeResult(code, "amzn://" + request.context.getContext().getPackageName(),
                    "amzn1.application-oa2-client." + request.context.getContext().getPackageName()));
        }
    }
}
