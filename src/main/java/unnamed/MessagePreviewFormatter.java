/*
 * Builds one-line chat previews. If there is an attachment, the preview says that a GIF, photo,
 * video or file was sent. Otherwise it shows the text with mention names reinserted, prefixed by
 * "You: " or the sender's name. isCurrentUserId compares the given id with the application's
 * profile user id, and that choice decides between "You" and the from name in every branch.
 */
package unnamed;

import android.text.TextUtils;

import com.elrelix.chat_implementation.models.messages.Attachment;
import com.elrelix.chat_implementation.models.messages.Mention;
import io.realm.RealmList;

public class MessagePreviewFormatter {

    public static String buildPreview(String message, String from, String userId, RealmList<Mention> mentions, RealmList<Attachment> attachments) {
        // Only the first attachment's type id chooses the wording: 3 or 4 give GIF, 1 photo, 2
        // video, and any other id falls back to "file".
        if (attachments != null && attachments.size() > 0) {
            if (attachments.get(0).getTypeId()
                    == 3
                    || attachments.get(0).getTypeId() == 4) {
                return isCurrentUserId(userId) ? "You sent a GIF" : from + " sent a GIF";
            } else if (attachments.get(0).getTypeId() == 1) {
                return isCurrentUserId(userId) ? "You sent a photo" : from + " sent a photo";
            } else if (attachments.get(0).getTypeId() == 2) {
                return isCurrentUserId(userId) ? "You sent a video" : from + " sent a video";
            }

            return isCurrentUserId(userId) ? "You sent a file" : from + " sent a file";
        } else if (!message.isEmpty() || mentions.size() > 0) {
            String messageOrMentionMessage = message;
            if (mentions.size() > 0) {
                messageOrMentionMessage = applyMentions(message, mentions);
            }

            return isCurrentUserId(userId) ? "You: " + messageOrMentionMessage : from + ": " + messageOrMentionMessage;
        }

        return "";
    }

    public static String applyMentions(String message, RealmList<Mention> mentions) {
        StringBuilder stringBuilder = new StringBuilder(message);
        // Walks the mentions from last to first, so that inserting a later name does not shift the
        // positions of earlier ones, provided the list is ordered by position. Example: "Hi  and "
        // with mentions at 3 "Ann" and 8 "Bo" gives "Hi @Ann and @Bo".
        for (int i = mentions.size() - 1; i >= 0; i--) {
            String name = "@" + mentions.get(i).getName();
            // A position past the end of the original message is skipped silently; a negative
            // position would make insert throw.
            if (mentions.get(i).getPositionIndex() <= message.length()) {
                stringBuilder.insert(mentions.get(i).getPositionIndex(), name);
            }
        }

        return stringBuilder.toString();
    }

    public static boolean isCurrentUserId(String userId) {
        return userId.equals(String.valueOf(ChatApplication.getInstance().getProfileUserId()));
    }

    /**
     * Returns false when no device token is set; otherwise it compares the token with the given
     * string for an exact match.
     */
    public static boolean isCurrentUserEmail(String email) {
        if (TextUtils.isEmpty(ChatApplication.getInstance().getDeviceToken())) {
            return false;
        }

        return ChatApplication.getInstance().getDeviceToken().equals(email);
    }
}
