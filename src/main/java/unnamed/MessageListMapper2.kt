/*
 * Copies each incoming message list into a new mutable list, passes that copy to the presenter's
 * markMessageGroups, and returns the copy.
 */
package unnamed

import io.reactivex.functions.Function

import com.elrelix.chat_implementation.models.messages.Message

class MessageListMapper2(private val presenter: GroupChatPresenter): Function<List<Message>, List<Message>> {
    override fun apply(t: List<Message>): List<Message> {
        val mutableMessages = t.toMutableList()
        presenter.markMessageGroups(mutableMessages)
        return mutableMessages
    }
}
