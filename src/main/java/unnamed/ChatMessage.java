/*
 * Holds one notification's fields as plain values read through getters, with setters for only four
 * of them: conversation id, message text, sender name and avatar address. The single computed
 * answer is requiresDetails, which sorts the type into messages that need their conversation
 * looked up and everything else.
 */
package unnamed;

/**
 * A push/notification payload (Firebase data "payload", or the extras of a notification tap): what
 * happened (type), in which conversation, from whom, and what to open.
 */
public class ChatMessage {

    /**
     * The kinds a payload can announce; requiresDetails treats only the first four chat kinds
     * specially, so adding a chat kind means updating it too.
     */
    public enum MessageType {
        PrivateMessage,
        GroupMessage,
        RichMediaMessage,
        MentionMessage,
        SecretMessage,
        DeletedMessage,
        DeletedMessageForEveryone,
        IncomingCall,
        MissedCall,
        StartedBroadcast,
        ConnectionRequest,
        ConnectionAccepted,
        SuggestedUserJoined,
        HelloAdmin,
        MotionDetection,
        ForceLogout,
        NumberReused,
        ConectivityStatusChanged,
        ConversationUnreadMessagesCountChanged
    }

    private String id;
    private MessageType type;
    private String conversationId;
    private String messageId;
    private String message;
    private String content;
    private String senderName;
    private String avatarUrl;
    private String mediaUrl;
    private String referenceId;
    private String userId;
    private String objectId;
    private String objectTypeId;
    private String eventId;
    private String timestamp;
    private String payload;
    /**
     * Zero unless a value was filled in, as with any unset Java int.
     */
    private int unreadCount;
    private boolean groupMessage;
    private boolean ownMessage;
    private boolean deleted;
    private boolean hiddenFromMessages;
    private boolean canGoBackToDashBoard;

    public String getId() { return id; }
    public MessageType getType() { return type; }
    /**
     * Reads the same field as getType; the two stay interchangeable.
     */
    public MessageType getMessageType() { return type; }
    public String getConversationId() { return conversationId; }
    /**
     * Conversation id, message, sender name and avatar are the only fields the code can change
     * after creation.
     */
    public void setConversationId(String conversationId) { this.conversationId = conversationId; }
    public String getMessageId() { return messageId; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public String getContent() { return content; }
    public String getSenderName() { return senderName; }
    public void setSenderName(String senderName) { this.senderName = senderName; }
    public String getAvatarUrl() { return avatarUrl; }
    public void setAvatarUrl(String avatarUrl) { this.avatarUrl = avatarUrl; }
    public String getMediaUrl() { return mediaUrl; }
    public String getReferenceId() { return referenceId; }
    public String getUserId() { return userId; }
    public String getObjectId() { return objectId; }
    public String getObjectTypeId() { return objectTypeId; }
    public String getEventId() { return eventId; }
    public String getTimestamp() { return timestamp; }
    public String getPayload() { return payload; }
    public int getUnreadCount() { return unreadCount; }
    public boolean isGroupMessage() { return groupMessage; }
    public boolean isOwnMessage() { return ownMessage; }
    public boolean isDeleted() { return deleted; }
    public boolean isHiddenFromMessages() { return hiddenFromMessages; }
    public boolean canGoBackToDashBoard() { return canGoBackToDashBoard; }

    /**
     * Chat messages (private, group, rich media, mention): whether to notify depends on the
     * conversation details, which the push service fetches with the message itself.
     */
    public boolean requiresDetails() {
        // Plain reference comparisons, so a null type yields false rather than throwing; for
        // example DeletedMessage or IncomingCall also yield false, while MentionMessage yields
        // true.
        return type == MessageType.PrivateMessage || type == MessageType.GroupMessage
                || type == MessageType.RichMediaMessage || type == MessageType.MentionMessage;
    }
}
