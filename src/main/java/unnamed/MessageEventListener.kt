/*
 * Callbacks for changes to a message list: single-message edits, deletes, selection, resends,
 * additions, failures and reads, plus full refreshes and unread counts.
 */
package unnamed

import com.elrelix.chat_implementation.models.messages.Message

interface MessageEventListener {
    fun onMessageEdited(message: Message?)
    fun onMessageDeleted(message: Message?)
    fun onMessageSelected(message: Message?)
    fun onMessageResent(message: Message?)
    fun onMessageAdded(message: Message?)
    fun onDataRefreshed()
    fun onUnreadCountChanged(unreadCount: Int)
    fun onMessageFailed(message: Message?)
    fun onMessageRead(message: Message?)
}
