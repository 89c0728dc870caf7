/*
 * Converts queued chat messages to and from storage forms. One form is a ContentValues row holding
 * the message id, the room id and a JSON content blob. The other is a QueuedMessage parsed from
 * JSON with a shared Gson that has a MessageQueue type adapter registered through gsonBuilder.a.
 */
package unnamed;

import android.content.ContentValues;
import android.os.MessageQueue;
import android.provider.BaseColumns;

public class ChatMessageSerializer implements BaseColumns {

    public static Gson gson;

    public static Gson getGson() {
        // Built lazily on first use, then reused by every later fromJson call.
        if (gson == null) {
            GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.a(MessageQueue.class, new MessageQueueTypeAdapter());
            ChatMessageSerializer.gson = gsonBuilder.create();
        }
        return ChatMessageSerializer.gson;
    }

    public static ContentValues toContentValues(QueuedMessage message) {
        ContentValues cv = new ContentValues();
        cv.put("message_id", message.getChatMessageModel().getId());
        cv.put("room_id", message.getChatMessageModel().getConversationId());
        try {
            // getBytes() uses the platform default charset. A failure is printed and rethrown, so
            // no partly filled row is returned.
            cv.put("content", toJson(message).getBytes());
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
        return cv;
    }

    public static QueuedMessage fromJson(String json) {
        return getGson().fromJson(json, QueuedMessage.class);
    }

    public static String toJson(QueuedMessage message) {
        ApiResponse obj = new ApiResponse();
        obj.addProperty("room", message.getChatMessageModel().getConversationId());
        // The model is first serialized to a JSON string, so messageModel holds a string value
        // rather than a nested object.
        obj.addProperty("messageModel", JsonHelper.getInstance().toJson(message.getChatMessageModel()));
        return obj.toString();
    }
}
