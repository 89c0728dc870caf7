/*
 * Mutable pair of a conversation id and its LastActivity, which stays null until it is set.
 */
package unnamed

import com.elrelix.chat_implementation.models.conversation.LastActivity

class ConversationActivityState {
    var conversationId = ""
    var activity: LastActivity? = null
}
