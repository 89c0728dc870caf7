package unnamed

import android.util.Log
import com.elrelix.chat_implementation.models.messages.Message
import io.reactivex.disposables.CompositeDisposable

class MessageSearchPresenter(private val view: ConversationView5, private val searchMessagesRepository: MessageSearchRepository) : StoppableSender {

    private val disposables = CompositeDisposable()

    /**
     * Disposes every pending search; a CompositeDisposable that is already disposed disposes
     * anything added to it later right away.
     */
    override fun stop() {
        disposables.dispose()
    }

    /**
     * Show the loader before subscribing; showResults hides it again on both the results and the
     * empty path.
     */
    override fun searchMessages(conversationId: String, searchKeyword: String) {
        view.showLoading()
        disposables.add(searchMessagesRepository.searchMessages(conversationId, searchKeyword)
                .subscribe(MessagesConsumer2(this), SearchErrorConsumer(this)))

    }

    private fun showResults(messages: MessageList<Message>) {
        if (messages.isNotEmpty()) {
            Log.d("TAG", "Search messages returned")
            view.showResults(messages)
            view.hideLoading()
        } else {
            Log.d("TAG", "Search messages are empty")
            view.showEmpty()
            view.hideLoading()
        }
    }


}
