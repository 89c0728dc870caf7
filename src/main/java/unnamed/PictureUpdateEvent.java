package unnamed;

/** Payload of "conversation.pictureChanged": the conversation whose picture changed, and the new picture. */
public class PictureUpdateEvent {
    private String conversationId;
    private String picture;

    public String getConversationId() {
        return conversationId;
    }

    public String getPicture() {
        return picture;
    }
}
