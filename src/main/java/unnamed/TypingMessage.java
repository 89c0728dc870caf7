/*
 * Typing-indicator payload mapped by Gson. It carries whether someone is typing, the conversation
 * id, the ids of the users involved and a nested user record. The constructor fills only the flag,
 * conversation id and user ids. It leaves user null, so user is filled only by deserialization or
 * direct assignment.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TypingMessage {
    @SerializedName("isTyping")
    public boolean isTyping;

    @SerializedName("user")
    public User user;

    @SerializedName("conversationId")
    public String conversationId;

    @SerializedName("userIds")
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
     * Inner, non-static class, so each User belongs to an enclosing TypingMessage instance.
     */
    public class User {
        @SerializedName("firstName")
        public String firstName;

        @SerializedName("fullName")
        public String fullName;

        /**
         * Gson matches the key exactly as written here, profilePicure. A payload that spells the
         * key differently leaves this field null.
         */
        @SerializedName("profilePicure")
        public String profilePicture;

        /**
         * The wire key is id, while the Java name is userId.
         */
        @SerializedName("id")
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
