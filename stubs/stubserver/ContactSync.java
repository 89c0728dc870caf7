// Stand-in for the sync service (ContactSyncApi, syncServiceEndpoint sync/api/v2/): GET contacts
// answers the signed-in user's whole contact list (the connections made in Contacts), as the
// Contacts tab's full sync reads it (FullSyncWrapper: lastEventNr, contacts [{userId, fullName,
// profilePicture, isOnline}]); no event log is kept, so lastEventNr is the number of contacts.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class ContactSync implements HttpFront.Service {

    private final Tokens tokens;
    private final Accounts accounts;
    private final Contacts contacts;

    ContactSync(Tokens tokens, Accounts accounts, Contacts contacts) {
        this.tokens = tokens;
        this.accounts = accounts;
        this.contacts = contacts;
    }

    @Override
    public HttpFront.Response handle(HttpFront.Request request, String subPath) {
        Tokens.Grant grant = tokens.checkAccessToken(request.bearerToken());
        if (grant == null || !grant.hasUser()) {
            JsonObject denied = new JsonObject();
            denied.addProperty("Message", "Authorization has been denied for this request.");
            return new HttpFront.Response(401, denied);
        }
        if (!request.method.equals("GET") || !subPath.equals("contacts")) {
            return HttpFront.Response.notFound(request);
        }
        JsonArray list = new JsonArray();
        for (int id : contacts.contacts(grant.userId)) {
            Accounts.User user = accounts.byId(id);
            JsonObject contact = new JsonObject();
            contact.addProperty("userId", id);
            contact.addProperty("fullName", user.firstName + " " + user.lastName);
            contact.addProperty("profilePicture", "duser.jpg");
            contact.addProperty("isOnline", false);
            list.add(contact);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("lastEventNr", list.size());
        answer.add("contacts", list);
        return new HttpFront.Response(200, answer);
    }
}
