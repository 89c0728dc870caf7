package unnamed;

/**
 * Host hook that opens a conversation screen (ChatWindowOpener calls it with the conversation id,
 * an optional text and a push/attachment id, -1 for none).
 */
public interface ChatManager {

    void openChat(String conversationId, String message, int modality);

    void openGroupChat(String conversationId, String message, int modality);
}
