package unnamed

import com.elrelix.chat_implementation.models.messages.Message

class MessagesConsumer2(
    private val presenter: ChatMessagePresenter
) : qXb<Z_b<Message>> {

    /**
     * Passes the whole message collection straight to the presenter.
     */
    override fun accept(messages: Z_b<Message>) {
        presenter.showMessages(messages)
    }
}
