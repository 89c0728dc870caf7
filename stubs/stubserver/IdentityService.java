// Stand-in for the identity server (core/connect/token, as unnamed/AuthApi and AuthRequests call
// it): the password, refresh_token, client_credentials, ActivateAccount and Facebook grants, with
// the OAuth2 token response and error bodies ({"error", "error_description"}) that the app reads.
// The Facebook grant takes the tokens the Facebook stand-in (stubs/com/facebook) hands out.
package stubserver;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.UUID;
import java.util.Map;

final class IdentityService implements HttpFront.Service {

    static final String TOKEN_PATH = "core/connect/token";

    /** The clients the app identifies itself as (MessengerTokenManager's read-only and cg pairs). */
    private final Map<String, String> clients = new HashMap<>();
    private final Accounts accounts;
    private final Tokens tokens;
    private final String issuer;

    IdentityService(Accounts accounts, Tokens tokens, String issuer) {
        this.accounts = accounts;
        this.tokens = tokens;
        this.issuer = issuer;
        clients.put("YOUR_RO_CLIENT_ID", "YOUR_CLIENT_SECRET");
        clients.put("YOUR_CG_CLIENT_ID", "YOUR_CLIENT_SECRET");
    }

    @Override
    public HttpFront.Response handle(HttpFront.Request request, String subPath) {
        if (!subPath.equals(TOKEN_PATH)) {
            return HttpFront.Response.notFound(request);
        }
        if (!request.method.equals("POST")) {
            return error(405, "invalid_request", "The token endpoint takes POST requests.");
        }
        Map<String, String> form = request.form();
        String clientId = form.get("client_id");
        if (clientId == null || !clients.containsKey(clientId) || !clients.get(clientId).equals(form.get("client_secret"))) {
            return error(400, "invalid_client", null);
        }
        String grantType = form.get("grant_type");
        if (grantType == null) {
            return error(400, "unsupported_grant_type", null);
        }
        String scope = form.containsKey("scope") ? form.get("scope") : "";
        switch (grantType) {
            case "password":
                return passwordGrant(clientId, scope, form.get("username"), form.get("password"));
            case "refresh_token":
                return refreshGrant(clientId, form.get("refresh_token"));
            case "client_credentials":
                return tokenResponse(new Tokens.Grant(clientId, scope, 0));
            case "ActivateAccount":
                return activateGrant(clientId, scope, form.get("token_param"));
            case "Facebook":
                return facebookGrant(clientId, scope, form.get("facebook_token_param"));
            case "qr_code_login":
                return qrCodeGrant(clientId, scope, form.get("token_param"));
            default:
                return error(400, "unsupported_grant_type", null);
        }
    }

    private HttpFront.Response passwordGrant(String clientId, String scope, String username, String password) {
        Accounts.User user = accounts.byEmail(username);
        if (user == null || !user.passwordMatches(password)) {
            return error(400, "invalid_grant", "Invalid username or password.");
        }
        return tokenResponse(new Tokens.Grant(clientId, scope, user.id));
    }

    private HttpFront.Response refreshGrant(String clientId, String refreshToken) {
        // An unknown refresh token gives invalid_grant without a description: the app then
        // marks its session expired and signs out (ErrorMessageResolver).
        Tokens.Grant grant = tokens.redeemRefreshToken(refreshToken, clientId);
        if (grant == null) {
            return error(400, "invalid_grant", null);
        }
        return tokenResponse(grant);
    }

    private HttpFront.Response activateGrant(String clientId, String scope, String activationCode) {
        Accounts.User user = activationCode == null ? null : accounts.byActivationCode(activationCode.trim());
        if (user == null) {
            return error(400, "invalid_grant", "The activation code is not valid.");
        }
        return tokenResponse(new Tokens.Grant(clientId, scope, user.id));
    }

    /**
     * A Facebook token names its account ("stub-facebook-" + base64url(email + "\n" + name), as the
     * Facebook stand-in makes it): that e-mail's user is signed in, or a new one is made for it, as
     * a first Facebook sign-in signs up.
     */
    private HttpFront.Response facebookGrant(String clientId, String scope, String facebookToken) {
        String prefix = "stub-facebook-";
        String[] account = null;
        if (facebookToken != null && facebookToken.startsWith(prefix)) {
            try {
                account = new String(Base64.getUrlDecoder().decode(facebookToken.substring(prefix.length())),
                        StandardCharsets.UTF_8).split("\n", 2);
            } catch (IllegalArgumentException e) {
                account = null;
            }
        }
        if (account == null || account.length < 2 || account[0].trim().isEmpty()) {
            return error(400, "invalid_grant", "The Facebook token is not valid.");
        }
        Accounts.User user = accounts.byEmail(account[0]);
        if (user == null) {
            String[] names = account[1].trim().split("\\s+", 2);
            accounts.register(account[0], UUID.randomUUID().toString(), names[0], names.length > 1 ? names[1] : "");
            user = accounts.byEmail(account[0]);
            user.temporaryPassword = true;
        }
        return tokenResponse(new Tokens.Grant(clientId, scope, user.id));
    }

    /**
     * The phone's access token (token_param) signs its user in on a web session whose QR code the
     * phone scanned: a token for that user, which the phone hands the session (client.loginWithQRCode).
     */
    private HttpFront.Response qrCodeGrant(String clientId, String scope, String phoneToken) {
        Tokens.Grant phone = tokens.checkAccessToken(phoneToken);
        if (phone == null || !phone.hasUser()) {
            return error(400, "invalid_grant", "The token is not valid.");
        }
        return tokenResponse(new Tokens.Grant(clientId, scope, phone.userId));
    }

    HttpFront.Response tokenResponse(Tokens.Grant grant) {
        JsonObject body = new JsonObject();
        body.addProperty("access_token", tokens.issueAccessToken(grant, issuer));
        body.addProperty("expires_in", Tokens.ACCESS_TOKEN_LIFETIME);
        body.addProperty("token_type", "Bearer");
        if (grant.scope.contains("offline_access")) {
            body.addProperty("refresh_token", tokens.issueRefreshToken(grant));
        }
        return new HttpFront.Response(200, body);
    }

    static HttpFront.Response error(int status, String error, String description) {
        JsonObject body = new JsonObject();
        body.addProperty("error", error);
        if (description != null) {
            body.addProperty("error_description", description);
        }
        return new HttpFront.Response(status, body);
    }
}
