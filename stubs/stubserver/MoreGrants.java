// Stand-in for the identity server's phone and social sign-in grants (core/connect/token,
// AuthRequests.signInWithPhone / signInWithGoogle / signInWithLinkedIn): phone_number_signin takes
// the code the SMS gateway sent; every other grant goes on to IdentityService.
package stubserver;

import java.util.Map;

final class MoreGrants implements HttpFront.Service {

    private final IdentityService identity;
    private final PhoneNumbers phoneNumbers;

    MoreGrants(IdentityService identity, PhoneNumbers phoneNumbers) {
        this.identity = identity;
        this.phoneNumbers = phoneNumbers;
    }

    @Override
    public HttpFront.Response handle(HttpFront.Request request, String subPath) {
        if (!subPath.equals(IdentityService.TOKEN_PATH) || !request.method.equals("POST")) {
            return identity.handle(request, subPath);
        }
        Map<String, String> form = request.form();
        String grantType = String.valueOf(form.get("grant_type"));
        if (!grantType.equals("phone_number_signin")) {
            return identity.handle(request, subPath);
        }
        if (!"YOUR_CG_CLIENT_ID".equals(form.get("client_id")) || !"YOUR_CLIENT_SECRET".equals(form.get("client_secret"))) {
            return IdentityService.error(400, "invalid_client", null);
        }
        String scope = form.containsKey("scope") ? form.get("scope") : "";
        Accounts.User user = phoneNumbers.signIn(form.get("country_code_param"), form.get("phone_number_param"),
                form.get("token_param"));
        if (user == null) {
            return IdentityService.error(400, "invalid_grant", "The confirmation code is not valid.");
        }
        return identity.tokenResponse(new Tokens.Grant(form.get("client_id"), scope, user.id));
    }
}
