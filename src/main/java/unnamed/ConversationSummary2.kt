/*
 * Holds a serialized lastActivity field; reading it before it is set throws.
 */
package unnamed

import com.elrelix.chat_implementation.models.conversation.LastActivity

class ConversationSummary2 {
    @SerializedName("lastActivity")
    lateinit var lastActivity: LastActivity
}
