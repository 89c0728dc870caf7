/*
 * Exposes a conversation's details together with a hook to refresh them.
 */
package unnamed

import com.elrelix.chat_implementation.models.conversation.ConversationDetails

interface ConversationDetailsHolder {

    val conversationDetails: ConversationDetails

    fun refresh()

}
