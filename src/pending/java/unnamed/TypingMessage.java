package unnamed;

import java.util.List;

/**
 * Typing indicator payload, mapped from the serialized keys named in the annotations.
 */
public class TypingMessage {
    @Qwa("isTyping")
    public boolean isTyping;

    @Qwa("user")
    public User user;

    @Qwa("conversationId")
    public String conversationId;

    /**
     * The constructor does not set user; it stays null until deserialization fills it.
     */
    @Qwa("userIds")
    public List<Integer> userIds;

    public TypingMessage(boolean isTyping, String conversationId, List<Integer> userIds) {
        this.isTyping = isTyping;
        this.conversationId = conversationId;
        this.userIds = userIds;
    }

    public boolean isTyping() {
        return isTyping;
    }

    public String getConversationId() {
        return conversationId;
    }

    public User getUser() {
        return user;
    }


    /**
     * This is an inner class rather than a static one, so each instance holds a reference to its
     * TypingMessage.
     */
    public class User {
        @Qwa("firstName")
        public String firstName;

        @Qwa("fullName")
        public String fullName;

        /**
         * The serialized key is spelled "profilePicure", and it must match the payload exactly.
         */
        @Qwa("profilePicure")
        public String profilePicture;

        @Qwa("id")
        public int userId;

        public String getFirstName() {
            return firstName;
        }

        public String getFullName() {
            return fullName;
        }

        public String getProfilePicture() {
            return profilePicture;
        }

        public int getUserId() {
            return userId;
        }
    }
}
