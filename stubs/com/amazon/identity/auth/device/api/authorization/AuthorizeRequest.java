// Stand-in for Login with Amazon's AuthorizeRequest (a sign-in service, not rebuilt): the scopes,
// the grant type and the PKCE challenge of an authorization.
package com.amazon.identity.auth.device.api.authorization;

import com.amazon.identity.auth.device.api.workflow.RequestContext;

import java.util.ArrayList;
import java.util.List;

public final class AuthorizeRequest {

    public enum GrantType {
        ACCESS_TOKEN,
        AUTHORIZATION_CODE
    }

    final RequestContext context;
    final List<Scope> scopes;
    final GrantType grantType;
    final String codeChallenge;

    private AuthorizeRequest(Builder builder) {
        context = builder.context;
        scopes = builder.scopes;
        grantType = builder.grantType;
        codeChallenge = builder.codeChallenge;
    }

    public static final class Builder {
        private final RequestContext context;
        private final List<Scope> scopes = new ArrayList<>();
        private GrantType grantType = GrantType.ACCESS_TOKEN;
        private String codeChallenge;

        public Builder(RequestContext context) {
            this.context = context;
        }

        public Builder addScope(Scope scope) {
            scopes.add(scope);
            return this;
        }

        public Builder forGrantType(GrantType grantType) {
            this.grantType = grantType;
            return this;
        }

        /** Only the S256 method is known. */
        public Builder withProofKeyParameters(String codeChallenge, String codeChallengeMethod) {
            // This stub drops codeChallengeMethod and keeps only the challenge, unlike Login with
            // Amazon, which sends the method along with the challenge.
            this.codeChallenge = codeChallenge;
            return this;
        }

        public AuthorizeRequest build() {
            return new AuthorizeRequest(this);
        }
    }
}
