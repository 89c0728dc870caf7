// Stand-in for the shared media of the app's API service (v1/conversations/{id}/attachments,
// ConversationService.getAttachments): the attachments of a conversation's stored messages, newest
// first, older than `latest`, up to `limit`, each with its message id, date and sender, for the
// shared media grid. What it does not serve it hands on.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class ConversationAttachments implements HttpFront.Service {

    private final Tokens tokens;
    private final Conversations conversations;
    private final HttpFront.Service next;

    ConversationAttachments(Tokens tokens, Conversations conversations, HttpFront.Service next) {
        this.tokens = tokens;
        this.conversations = conversations;
        this.next = next;
    }

    @Override
    public HttpFront.Response handle(HttpFront.Request request, String subPath) {
        Tokens.Grant grant = tokens.checkAccessToken(request.bearerToken());
        String[] path = subPath.split("/");
        if (grant == null || !grant.hasUser() || !request.method.equals("GET") || path.length != 3
                || !path[0].equals("conversations") || !path[2].equals("attachments")) {
            return next.handle(request, subPath);
        }
        Conversations.Conversation conversation = conversations.byId(path[1]);
        if (conversation == null || !conversation.hasMember(grant.userId)) {
            return next.handle(request, subPath);
        }
        String latest = request.query.get("latest");
        long before = latest == null ? Long.MAX_VALUE : Long.parseLong(latest);
        String limit = request.query.get("limit");
        int page = limit == null ? 40 : Integer.parseInt(limit);
        long cleared = conversation.clearedAt.getOrDefault(grant.userId, 0L);
        JsonArray attachments = new JsonArray();
        synchronized (conversations) {
            for (int i = conversation.messages.size() - 1; i >= 0 && attachments.size() < page; i--) {
                JsonObject message = conversation.messages.get(i);
                long created = message.get("dateCreated").getAsLong();
                if (created >= before || created <= cleared) {
                    continue;
                }
                for (JsonElement element : message.getAsJsonArray("attachments")) {
                    JsonObject attachment = element.getAsJsonObject().deepCopy();
                    attachment.addProperty("messageId", message.get("id").getAsString());
                    attachment.addProperty("dateCreated", created);
                    attachment.add("sender", message.get("sender"));
                    attachments.add(attachment);
                }
            }
        }
        JsonObject body = new JsonObject();
        body.add("attachments", attachments);
        return new HttpFront.Response(200, body);
    }
}
