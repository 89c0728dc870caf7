/*
 * Runs as a Realm write transaction that sets the unread count of the conversation with the given
 * id to zero, and changes nothing when no row matches.
 */
package unnamed

import com.elrelix.chat_implementation.models.conversation.Conversation

class UnreadResetTransaction(private val conversationId: String) : io.realm.Realm.Transaction {
    override fun execute(realm: io.realm.Realm) {
        val query = realm.where(
            Conversation::class.java
        )
        query.equalTo("id", conversationId)
        val conversation = query.findFirst()
        if (conversation != null) {
            conversation.unreadMessagesCount = 0
        }
    }
}
