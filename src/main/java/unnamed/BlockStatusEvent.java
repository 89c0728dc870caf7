package unnamed;

/**
 * Payload of "conversation.blockStatusChanged" / "conversation.contactBlockStatusChanged": the
 * one-to-one conversation whose contact was blocked or unblocked.
 */
public class BlockStatusEvent {
    private String conversationId;
    private boolean blocked;

    public String getConversationId() {
        return conversationId;
    }

    public boolean isBlocked() {
        return blocked;
    }
}
