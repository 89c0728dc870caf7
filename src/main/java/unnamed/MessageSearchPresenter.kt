/*
 * Runs a message search for a conversation and drives the view. It shows progress, subscribes to
 * the repository search, and on success shows either the messages or a no-results state, hiding
 * progress in both cases. Errors go to SearchErrorConsumer. All subscriptions collect in one
 * CompositeDisposable, which stop disposes.
 */
package unnamed

import android.util.Log
import com.elrelix.chat_implementation.models.messages.Message
import io.reactivex.disposables.CompositeDisposable

class MessageSearchPresenter(private val view: ConversationView5, private val searchMessagesRepository: MessageSearchRepository) {

    private val disposables = CompositeDisposable()

    fun stop() {
        // After disposal, the CompositeDisposable disposes anything added later right away, so a
        // search started after stop never delivers results.
        disposables.dispose()
    }

    fun searchMessages(conversationId: String, searchKeyword: String) {
        view.showProgress()
        disposables.add(searchMessagesRepository.searchMessages(conversationId, searchKeyword)
                .subscribe(io.reactivex.functions.Consumer { showResults(it) }, SearchErrorConsumer(this)))

    }

    internal fun showResults(messages: List<Message>) {
        // Both branches hide progress; an empty result list shows the no-results state instead of
        // an empty message list.
        if (messages.isNotEmpty()) {
            Log.d("TAG", "Search messages returned")
            view.showMessages(messages)
            view.hideProgress()
        } else {
            Log.d("TAG", "Search messages are empty")
            view.showNoResults()
            view.hideProgress()
        }
    }


}
