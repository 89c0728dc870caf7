/*
 * Callbacks for actions a user takes on chat messages, plus link clicks and a selection count.
 */
package unnamed

import com.elrelix.chat_implementation.models.messages.Message

interface MessageActionListener {
    fun onReply(message: Message)
    fun onForward(message: Message)
    fun onCopy(message: Message)
    fun onDelete(message: Message)
    fun onEdit(message: Message)
    fun onResend(message: Message)
    fun onLinkClicked(link: String)
    fun onItemSelected(count: Int)
}
