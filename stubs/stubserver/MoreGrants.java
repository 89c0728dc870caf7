// Stand-in for the identity server's phone and social sign-in grants (core/connect/token,
// AuthRequests.signInWithPhone / signInWithGoogle / signInWithLinkedIn): phone_number_signin takes
// the code the SMS gateway sent; Google takes the ID token of Play services' sign-in result (a JWT
// whose payload's email and name are read; Google's signature is not checked here), linkedin_v2
// the token of LinkedIn's stand-in (LinkedInOAuth). A first social sign-in signs the account up.
// Every other grant goes on to IdentityService.
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;

final class MoreGrants implements HttpFront.Service {

    private final IdentityService identity;
    private final PhoneNumbers phoneNumbers;
    private final Accounts accounts;

    MoreGrants(IdentityService identity, PhoneNumbers phoneNumbers, Accounts accounts) {
        this.identity = identity;
        this.phoneNumbers = phoneNumbers;
        this.accounts = accounts;
    }

    /** The e-mail address and name a LinkedIn code names (base64url of "email\nname"), or null. */
    static String[] account(String code) {
        try {
            String[] account = new String(Base64.getUrlDecoder().decode(code), StandardCharsets.UTF_8).split("\n", 2);
            return account.length == 2 && account[0].contains("@") ? account : null;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** The e-mail address and name in the payload of a Google ID token, or null. */
    static String[] googleAccount(String idToken) {
        try {
            JsonObject claims = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(idToken.split("\\.")[1]),
                    StandardCharsets.UTF_8)).getAsJsonObject();
            return new String[] {claims.get("email").getAsString(), claims.get("name").getAsString()};
        } catch (RuntimeException e) {
            return null;
        }
    }

    private Accounts.User signInOrUp(String[] account) {
        Accounts.User user = accounts.byEmail(account[0]);
        if (user == null) {
            String[] names = account[1].trim().split("\\s+", 2);
            user = accounts.register(account[0], UUID.randomUUID().toString(), names[0], names.length > 1 ? names[1] : "");
            user.temporaryPassword = true;
        }
        return user;
    }

    @Override
    public HttpFront.Response handle(HttpFront.Request request, String subPath) {
        if (!subPath.equals(IdentityService.TOKEN_PATH) || !request.method.equals("POST")) {
            return identity.handle(request, subPath);
        }
        Map<String, String> form = request.form();
        String grantType = String.valueOf(form.get("grant_type"));
        if (!grantType.equals("phone_number_signin") && !grantType.equals("Google") && !grantType.equals("linkedin_v2")) {
            return identity.handle(request, subPath);
        }
        if (!"YOUR_CG_CLIENT_ID".equals(form.get("client_id")) || !"YOUR_CLIENT_SECRET".equals(form.get("client_secret"))) {
            return IdentityService.error(400, "invalid_client", null);
        }
        String scope = form.containsKey("scope") ? form.get("scope") : "";
        Accounts.User user;
        if (grantType.equals("Google")) {
            String[] account = form.get("google_token_param") == null ? null : googleAccount(form.get("google_token_param"));
            user = account == null ? null : signInOrUp(account);
        } else if (grantType.equals("linkedin_v2")) {
            String token = String.valueOf(form.get("lnk_token_param"));
            String[] account = token.startsWith(LinkedInOAuth.TOKEN_PREFIX)
                    ? account(token.substring(LinkedInOAuth.TOKEN_PREFIX.length())) : null;
            user = account == null ? null : signInOrUp(account);
        } else {
            user = phoneNumbers.signIn(form.get("country_code_param"), form.get("phone_number_param"),
                    form.get("token_param"));
        }
        if (user == null) {
            return IdentityService.error(400, "invalid_grant", grantType.equals("phone_number_signin")
                    ? "The confirmation code is not valid." : "The sign-in token is not valid.");
        }
        return identity.tokenResponse(new Tokens.Grant(form.get("client_id"), scope, user.id));
    }
}
