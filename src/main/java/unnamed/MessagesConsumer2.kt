/*
 * Passes each emitted message list straight to the chat presenter for display.
 */
package unnamed

import io.reactivex.functions.Consumer

import com.elrelix.chat_implementation.models.messages.Message

class MessagesConsumer2(
    private val presenter: ChatPresenter
) : Consumer<List<Message>> {

    override fun accept(messages: List<Message>) {
        presenter.showMessages(messages)
    }
}
