// Stand-in for the conversation links of the app's API service (v1/conversations/{id}/links,
// ConversationService.getConversationLinks): the web links in a conversation's messages, newest
// first, older than `latest`, for the links filter. Each link is found in the stored message text;
// what it does not serve it hands on.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class ConversationLinks extends ConversationParts {

    private static final Pattern LINK = Pattern.compile("(https?://|www\\.)[^\\s]+", Pattern.CASE_INSENSITIVE);

    ConversationLinks(Tokens tokens, Conversations conversations, HttpFront.Service next) {
        super(tokens, conversations, next, "links", 20);
    }

    @Override
    void collect(JsonObject message, long created, JsonArray links) {
        if (!message.has("content") || message.get("content").isJsonNull()) {
            return;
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
