// Stand-in for the account calls of the REST service v2.0 ("accounts/...", V20Service) behind the
// account screen and the password recovery: whether the password is temporary, adding an e-mail
// address and password, changing the password, the e-mail verification message, the recovery code
// mailed for a forgotten password (kept in the Outbox) and the reset with it.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

final class AccountSettings implements HttpFront.Service {

    private final Accounts accounts;
    private final Tokens tokens;
    private final Outbox outbox;

    AccountSettings(Accounts accounts, Tokens tokens, Outbox outbox) {
        this.accounts = accounts;
        this.tokens = tokens;
        this.outbox = outbox;
    }

    /** subPath is under rest/v2.0/accounts/. */
    @Override
    public HttpFront.Response handle(HttpFront.Request request, String subPath) {
        Tokens.Grant grant = tokens.checkAccessToken(request.bearerToken());
        if (grant == null) {
            return message(401, "Authorization has been denied for this request.");
        }
        String call = request.method + " " + subPath;
        switch (call) {
            case "POST password/recovery": {
                Accounts.User user = accounts.byEmail(request.query.get("email"));
                if (user == null) {
                    return message(404, "There is no account with this e-mail address.");
                }
                outbox.sendCode(user.email);
                return new HttpFront.Response(200, new JsonObject());
            }
            case "POST password/reset": {
                JsonObject body = body(request);
                Accounts.User user = accounts.byEmail(text(body, "Email"));
                String password = text(body, "NewPassword");
                if (user == null || password.length() < 6 || !outbox.redeem(user.email, text(body, "Code"))) {
                    return message(400, "The recovery code is not valid.");
                }
                user.setPassword(password);
                return new HttpFront.Response(200, new JsonObject());
            }
            default:
                break;
        }
        Accounts.User user = grant.hasUser() ? accounts.byId(grant.userId) : null;
        if (user == null) {
            return HttpFront.Response.notFound(request);
        }
        switch (call) {
            case "GET password/temporary":
                return new HttpFront.Response(200, new JsonPrimitive(user.temporaryPassword));
            case "POST email/verification": {
                JsonObject result = new JsonObject();
                result.addProperty("HasSucceed", user.email.equalsIgnoreCase(String.valueOf(request.query.get("email"))));
                return new HttpFront.Response(200, result);
            }
            case "POST email": {
                JsonObject body = body(request);
                String email = text(body, "Email");
                String password = text(body, "Password");
                if (!email.contains("@") || password.length() < 6) {
                    return message(422, "Please enter a valid e-mail address and a password of at least 6 characters.");
                }
                if (!accounts.changeEmail(user, email)) {
                    return message(400, "There is an existing account associated with this email.");
                }
                user.setPassword(password);
                return new HttpFront.Response(200, new JsonObject());
            }
            case "PUT password": {
                JsonObject body = body(request);
                String password = text(body, "NewPassword");
                if (password.length() < 6 || (!user.temporaryPassword && !user.passwordMatches(text(body, "OldPassword")))) {
                    return message(400, "Current password is not correct.");
                }
                user.setPassword(password);
                return new HttpFront.Response(200, new JsonObject());
            }
            default:
                return HttpFront.Response.notFound(request);
        }
    }

    private static JsonObject body(HttpFront.Request request) {
        try {
            return JsonParser.parseString(request.body).getAsJsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    static String text(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString().trim();
    }

    static HttpFront.Response message(int status, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("Message", message);
        return new HttpFront.Response(status, body);
    }
}
