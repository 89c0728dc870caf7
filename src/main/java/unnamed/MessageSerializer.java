/*
 * Gson serializer that builds a JsonObject from a Message's scalar getters. The sender and the
 * attachments are handed to the serialization context, so whatever adapters Gson has registered
 * for those types produce their JSON. getNameOfModel builds a model name prefixed with the package
 * path in underscores.
 */
package unnamed;

import com.elrelix.chat_implementation.models.messages.Message;

import java.lang.reflect.Type;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

public class MessageSerializer implements JsonSerializer<Message> {

    public static String getNameOfModel() {
        // For example, this yields "com_elrelix_chat_implementation_models_messages_Message".
        return "com_elrelix_chat_implementation_models_messages_" + Message.class.getSimpleName();
    }

    @Override
    public JsonElement serialize(Message message, Type type, JsonSerializationContext context) {
        JsonObject json = new JsonObject();

        json.addProperty("", message.getId());
        json.addProperty("conversationId", message.getConversationId());
        json.addProperty("typeId", message.getTypeId());
        json.addProperty("content", message.getContent());
        json.addProperty("dateCreated", message.getDateCreated());
        // The JSON key is "status", but the value comes from getSentStatus.
        json.addProperty("status", message.getSentStatus());
        json.addProperty("clientMessageId", message.getClientMessageId());
        // context.serialize returns JsonNull for a null value, so a missing sender or attachment
        // list still produces the key.
        json.add("sender", context.serialize(message.getChatUser()));
        json.add("attachments", context.serialize(message.getAttachments()));

        return json;
    }
}
