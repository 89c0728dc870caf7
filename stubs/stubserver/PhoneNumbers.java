// Stand-in for the phone number calls of the REST service v2.0 ("phone-numbers/...", V20Service)
// and the SMS gateway behind them: a code is "sent" (kept in the Outbox under the number) when the
// app looks a number up to sign in with it, asks for a new code, or adds a number to its account;
// confirming the code gives the signed-in user the number. Numbers are the dial code followed by
// the local number, digits only.
package stubserver;

import com.google.gson.JsonObject;

final class PhoneNumbers implements HttpFront.Service {

    private final Accounts accounts;
    private final Tokens tokens;
    private final Outbox outbox;

    PhoneNumbers(Accounts accounts, Tokens tokens, Outbox outbox) {
        this.accounts = accounts;
        this.tokens = tokens;
        this.outbox = outbox;
    }

    /** subPath is under rest/v2.0/phone-numbers/. */
    @Override
    public HttpFront.Response handle(HttpFront.Request request, String subPath) {
        Tokens.Grant grant = tokens.checkAccessToken(request.bearerToken());
        if (grant == null) {
            return AccountSettings.message(401, "Authorization has been denied for this request.");
        }
        Accounts.User user = grant.hasUser() ? accounts.byId(grant.userId) : null;
        String[] path = subPath.split("/");
        String number = digits(path[0]);
        if (request.method.equals("GET") && path.length == 1 && !number.isEmpty()) {
            // Signing in with a number: the code goes to it, whoever owns it.
            outbox.sendCode(number);
            return new HttpFront.Response(200, new JsonObject());
        }
        if (request.method.equals("POST") && path.length == 2 && path[1].equals("verify") && !number.isEmpty()) {
            Accounts.User owner = byPhone(number);
            if (user != null && owner != null && owner != user) {
                return AccountSettings.message(409, "The phone number belongs to another account.");
            }
            outbox.sendCode(number);
            return new HttpFront.Response(200, new JsonObject());
        }
        if (request.method.equals("POST") && subPath.equals("confirm") && user != null) {
            String confirmed = digits(String.valueOf(request.query.get("phoneNumber")));
            if (!outbox.redeem(confirmed, request.query.get("code"))) {
                return AccountSettings.message(400, "The confirmation code is not valid.");
            }
            user.phoneNumber = confirmed;
            String countryCode = digits(String.valueOf(request.query.get("countryCode")));
            user.phoneCountryCode = confirmed.startsWith(countryCode) ? countryCode : "";
            return new HttpFront.Response(200, new JsonObject());
        }
        return HttpFront.Response.notFound(request);
    }

    Accounts.User byPhone(String number) {
        for (Accounts.User user : accounts.matching(number)) {
            if (number.equals(user.phoneNumber)) {
                return user;
            }
        }
        return null;
    }

    /**
     * The phone_number_signin grant: the code sent to the number signs its user in, or signs up a
     * new user with it (who then sets up a name); null when the code is wrong.
     */
    Accounts.User signIn(String countryCode, String number, String code) {
        String phone = digits(String.valueOf(number));
        if (phone.isEmpty() || !outbox.redeem(phone, code)) {
            return null;
        }
        Accounts.User user = byPhone(phone);
        if (user == null) {
            user = accounts.registerPhone(phone);
            String dialCode = digits(String.valueOf(countryCode));
            user.phoneCountryCode = phone.startsWith(dialCode) ? dialCode : "";
        }
        return user;
    }

    static String digits(String text) {
        return text == null ? "" : text.replaceAll("[^0-9]", "");
    }
}
