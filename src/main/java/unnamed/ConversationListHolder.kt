/*
 * Holds the nullable conversation list read from the JSON field "conversations".
 */
package unnamed

import com.elrelix.chat_implementation.models.conversation.Conversation

open class ConversationListHolder {
    @SerializedName("conversations")
    var conversations: List<Conversation>? = null
}
