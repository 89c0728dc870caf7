package unnamed;

/** Payload of "conversation.videoConverted": a sent video finished converting on the server. */
public class VideoConvertedEvent {
    private String conversationId;
    private String messageId;

    public String getConversationId() {
        return conversationId;
    }

    public String getMessageId() {
        return messageId;
    }
}
