package unnamed

import com.elrelix.chat_implementation.models.messages.Message

class MessagesConsumer2(
    private val presenter: MessageSearchPresenter
) : io.reactivex.functions.Consumer<List<Message>> {

    /**
     * Passes the whole message collection straight to the presenter.
     */
    override fun accept(messages: List<Message>) {
        presenter.showResults(messages)
    }
}
