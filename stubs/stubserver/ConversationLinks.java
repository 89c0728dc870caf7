// Stand-in for the conversation links of the app's API service (v1/conversations/{id}/links,
// ConversationService.getConversationLinks): the web links in a conversation's messages, newest
// first, older than `latest`, for the links filter. Each link is found in the stored message text;
// what it does not serve it hands on.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class ConversationLinks implements HttpFront.Service {

    private static final Pattern LINK = Pattern.compile("(https?://|www\\.)[^\\s]+", Pattern.CASE_INSENSITIVE);
    private static final int PAGE = 20;

    private final Tokens tokens;
    private final Conversations conversations;
    private final HttpFront.Service next;

    ConversationLinks(Tokens tokens, Conversations conversations, HttpFront.Service next) {
        this.tokens = tokens;
        this.conversations = conversations;
        this.next = next;
    }

    @Override
    public HttpFront.Response handle(HttpFront.Request request, String subPath) {
        Tokens.Grant grant = tokens.checkAccessToken(request.bearerToken());
        String[] path = subPath.split("/");
        if (grant == null || !grant.hasUser() || !request.method.equals("GET") || path.length != 3
                || !path[0].equals("conversations") || !path[2].equals("links")) {
            return next.handle(request, subPath);
        }
        Conversations.Conversation conversation = conversations.byId(path[1]);
        if (conversation == null || !conversation.hasMember(grant.userId)) {
            return next.handle(request, subPath);
        }
        String latest = request.query.get("latest");
        long before = latest == null ? Long.MAX_VALUE : Long.parseLong(latest);
        long cleared = conversation.clearedAt.getOrDefault(grant.userId, 0L);
        JsonArray links = new JsonArray();
        synchronized (conversations) {
            for (int i = conversation.messages.size() - 1; i >= 0 && links.size() < PAGE; i--) {
                JsonObject message = conversation.messages.get(i);
                long created = message.get("dateCreated").getAsLong();
                if (created >= before || created <= cleared || !message.has("content") || message.get("content").isJsonNull()) {
                    continue;
                }
                Matcher matcher = LINK.matcher(message.get("content").getAsString());
                for (int n = 0; matcher.find(); n++) {
                    JsonObject link = new JsonObject();
                    link.addProperty("id", message.get("id").getAsString() + "-" + n);
                    link.addProperty("messageId", message.get("id").getAsString());
                    link.addProperty("link", matcher.group());
                    link.addProperty("dateCreated", created);
                    links.add(link);
                }
            }
        }
        JsonObject body = new JsonObject();
        body.add("links", links);
        return new HttpFront.Response(200, body);
    }
}
