// Stand-in for the shared media of the app's API service (v1/conversations/{id}/attachments,
// ConversationService.getAttachments): the attachments of a conversation's stored messages, newest
// first, older than `latest`, up to `limit`, each with its message id, date and sender, for the
// shared media grid. What it does not serve it hands on.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class ConversationAttachments extends ConversationParts {

    ConversationAttachments(Tokens tokens, Conversations conversations, HttpFront.Service next) {
        super(tokens, conversations, next, "attachments", 40);
    }

    @Override
    void collect(JsonObject message, long created, JsonArray attachments) {
        for (JsonElement element : message.getAsJsonArray("attachments")) {
            JsonObject attachment = element.getAsJsonObject().deepCopy();
            attachment.addProperty("messageId", message.get("id").getAsString());
            attachment.addProperty("dateCreated", created);
            attachment.add("sender", message.get("sender"));
            attachments.add(attachment);
        }
    }
}
