/*
 * Receives a conversation's click and long-click, each handed the clicked conversation.
 */
package unnamed

import com.elrelix.chat_implementation.models.conversation.Conversation

interface ConversationActionListener {

    fun onConversationClick(conversation: Conversation)

    fun onConversationLongClick(conversation: Conversation)

}
