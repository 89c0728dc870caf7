package unnamed

import com.elrelix.chat_implementation.models.conversation.Conversation
import com.elrelix.models.Broadcast

/**
 * Callbacks a conversation list screen receives for opening, updating, deleting and pinning
 * conversations and broadcasts.
 */
interface ConversationActionsListener {

    fun refresh()

    fun removeById(id: Long)

    fun onConversationOpened(conversation: Conversation)

    fun onConversationUpdated(conversation: Conversation, position: Int)

    fun onBroadcastOpened(broadcast: Broadcast)

    fun onBroadcastUpdated(broadcast: Broadcast, from: String)

    fun onConversationDeleted(conversation: Conversation)

    fun onBroadcastDeleted(broadcast: Broadcast)

    fun onConversationPinned(conversation: Conversation)

    fun onBroadcastPinned(broadcast: Broadcast)

    fun reload()

    /**
     * Called so the implementer can stop whatever loading or listening it has started.
     */
    fun stop()
}
