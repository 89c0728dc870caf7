// Stand-in for the REST calls of the phone-contacts screen (InviteOrConnectActivity): connecting
// with the contacts who have an account (rest/v1.1/contacts/{ids}/exists, V11Service.isContactExisting,
// which the app calls with the selected user ids, comma-separated: a contact request to each one
// not yet connected, the statuses told to both users' sockets as "connectivity.statusChanged";
// answers true) and inviting the others by e-mail (rest/v2.0/channels/types/2, V20Service.getChannels
// with [{FullName, Emails}]: the addresses are kept as invited, as the invitation e-mails would go
// out).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Invitations {

    private final Tokens tokens;
    private final Accounts accounts;
    private final Contacts contacts;
    private final SignallingRelay relay;
    /** E-mail addresses invited, in order. */
    private final List<String> invited = new ArrayList<>();

    Invitations(Tokens tokens, Accounts accounts, Contacts contacts, SignallingRelay relay) {
        this.tokens = tokens;
        this.accounts = accounts;
        this.contacts = contacts;
        this.relay = relay;
    }

    /** GET rest/v1.1/contacts/{ids}/exists. */
    HttpFront.Response connect(HttpFront.Request request, String subPath) {
        Tokens.Grant grant = tokens.checkAccessToken(request.bearerToken());
        if (grant == null || !grant.hasUser()) {
            return message(401, "Authorization has been denied for this request.");
        }
        String[] path = subPath.split("/");
        if (!request.method.equals("GET") || path.length != 2 || !path[1].equals("exists")) {
            return HttpFront.Response.notFound(request);
        }
        int user = grant.userId;
        for (String id : path[0].split(",")) {
            int other;
            try {
                other = Integer.parseInt(id.trim());
            } catch (NumberFormatException e) {
                return message(400, "The request is invalid.");
            }
            if (other == user || accounts.byId(other) == null || contacts.send(user, other) == 0) {
                continue;
            }
            relay.sendToUser(other, "connectivity.statusChanged", status(user, contacts.status(other, user)));
            relay.sendToUser(user, "connectivity.statusChanged", status(other, contacts.status(user, other)));
        }
        return new HttpFront.Response(200, new JsonPrimitive(true));
    }

    /** POST rest/v2.0/channels/types/2. */
    HttpFront.Response invite(HttpFront.Request request, String subPath) {
        Tokens.Grant grant = tokens.checkAccessToken(request.bearerToken());
        if (grant == null || !grant.hasUser()) {
            return message(401, "Authorization has been denied for this request.");
        }
        if (!request.method.equals("POST") || !subPath.equals("2")) {
            return HttpFront.Response.notFound(request);
        }
        JsonArray people;
        try {
            people = JsonParser.parseString(request.body).getAsJsonArray();
        } catch (RuntimeException e) {
            return message(400, "The request is invalid.");
        }
        synchronized (invited) {
            for (JsonElement person : people) {
                JsonElement emails = person.getAsJsonObject().get("Emails");
                if (emails != null && emails.isJsonArray()) {
                    for (JsonElement email : emails.getAsJsonArray()) {
                        invited.add(email.getAsString());
                    }
                }
            }
        }
        return new HttpFront.Response(200, new JsonObject());
    }

    List<String> invited() {
        synchronized (invited) {
            return new ArrayList<>(invited);
        }
    }

    private static Map<String, Object> status(int userId, int status) {
        Map<String, Object> event = new HashMap<>();
        event.put("userId", userId);
        event.put("status", status);
        return event;
    }

    private static HttpFront.Response message(int status, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("Message", message);
        return new HttpFront.Response(status, body);
    }
}
