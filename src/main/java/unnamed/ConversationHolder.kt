/*
 * Holder for one nullable conversation read from the "conversation" key.
 */
package unnamed

import com.elrelix.chat_implementation.models.conversation.Conversation

class ConversationHolder {
    @SerializedName("conversation")
    var conversation: Conversation? = null
}
