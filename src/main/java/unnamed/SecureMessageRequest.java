/*
 * Request payload that names a message and either one recipient id or a list of recipient objects.
 * toSecureUserId is 0 unless the two-argument int constructor sets it. toSecureUsersIds stays null
 * unless the list constructor is used, so a reader must handle either form.
 */
package unnamed;

import java.util.List;

public class SecureMessageRequest {


    public String messageId;
    public int toSecureUserId = 0;
    public List<SimpleObject> toSecureUsersIds;

    public SecureMessageRequest(String messageId) {
        this.messageId = messageId;
    }

    public SecureMessageRequest(String messageId, int toSecureUserId) {
        this.messageId = messageId;
        this.toSecureUserId = toSecureUserId;
    }

    public SecureMessageRequest(String messageId, List<SimpleObject> toSecureUsersIds) {
        this.messageId = messageId;
        this.toSecureUserId = 0;
        this.toSecureUsersIds = toSecureUsersIds;
    }

    public String getMessageId() {
        return messageId;
    }

    public int getToSecureUserId() {
        return toSecureUserId;
    }

    public List<SimpleObject> getToSecureUsersIds() {
        return toSecureUsersIds;
    }
}
