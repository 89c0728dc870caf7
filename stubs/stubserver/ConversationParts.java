// Stand-in base of the conversation parts of the app's API service (v1/conversations/{id}/<part>):
// a member's GET of one part of a conversation's stored messages, newest first, older than `latest`,
// after the member's clearing, up to `limit` (or the part's page). Each part says what a message
// gives; what it does not serve it hands on.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

abstract class ConversationParts implements HttpFront.Service {

    private final Tokens tokens;
    private final Conversations conversations;
    private final HttpFront.Service next;
    private final String part;
    private final int page;

    ConversationParts(Tokens tokens, Conversations conversations, HttpFront.Service next, String part, int page) {
        this.tokens = tokens;
        this.conversations = conversations;
        this.next = next;
        this.part = part;
        this.page = page;
    }

    /** Adds what the message gives to this part. */
    abstract void collect(JsonObject message, long created, JsonArray out);

    @Override
    public HttpFront.Response handle(HttpFront.Request request, String subPath) {
        Tokens.Grant grant = tokens.checkAccessToken(request.bearerToken());
        String[] path = subPath.split("/");
        if (grant == null || !grant.hasUser() || !request.method.equals("GET") || path.length != 3
                || !path[0].equals("conversations") || !path[2].equals(part)) {
            return next.handle(request, subPath);
        }
        Conversations.Conversation conversation = conversations.byId(path[1]);
        if (conversation == null || !conversation.hasMember(grant.userId)) {
            return next.handle(request, subPath);
        }
        String latest = request.query.get("latest");
        long before = latest == null ? Long.MAX_VALUE : Long.parseLong(latest);
        String limit = request.query.get("limit");
        int size = limit == null ? page : Integer.parseInt(limit);
        long cleared = conversation.clearedAt.getOrDefault(grant.userId, 0L);
        JsonArray out = new JsonArray();
        synchronized (conversations) {
            for (int i = conversation.messages.size() - 1; i >= 0 && out.size() < size; i--) {
                JsonObject message = conversation.messages.get(i);
                long created = message.get("dateCreated").getAsLong();
                if (created < before && created > cleared) {
                    collect(message, created, out);
                }
            }
        }
        JsonObject body = new JsonObject();
        body.add(part, out);
        return new HttpFront.Response(200, body);
    }
}
