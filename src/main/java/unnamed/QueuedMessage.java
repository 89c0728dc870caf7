package unnamed;

import com.elrelix.chat_implementation.models.messages.Message;

/** An outgoing message waiting in ChatService's send queue (and in the OfflineStore). */
public class QueuedMessage {
    private Message chatMessageModel;
    private String conversationId;

    public QueuedMessage(Message chatMessageModel, String conversationId) {
        this.chatMessageModel = chatMessageModel;
        this.conversationId = conversationId;
    }

    public Message getChatMessageModel() {
        return chatMessageModel;
    }

    public String getConversationId() {
        return conversationId;
    }
}
