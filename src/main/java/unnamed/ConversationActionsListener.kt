/*
 * Declares the callbacks for acting on conversations and broadcasts: start, stop and reload,
 * paging with loadMoreConversations, and opening, deleting or showing options for either kind of
 * item.
 */
package unnamed

import com.elrelix.chat_implementation.models.conversation.Conversation
import com.elrelix.models.Broadcast

interface ConversationActionsListener {

    fun start()

    fun loadMoreConversations(before: Long)

    fun deleteConversation(conversation: Conversation)

    fun onConversationOptionSelected(conversation: Conversation, position: Int)

    fun onBroadcastClicked(broadcast: Broadcast)

    /**
     * A chosen broadcast option arrives as a string, while a conversation option arrives as an
     * integer position.
     */
    fun onBroadcastOptionSelected(broadcast: Broadcast, optionClicked: String)

    fun openConversation(conversation: Conversation)

    fun showBroadcastOptions(broadcast: Broadcast)

    fun showConversationOptions(conversation: Conversation)

    fun deleteBroadcast(broadcast: Broadcast)

    fun reload()

    fun stop()
}
