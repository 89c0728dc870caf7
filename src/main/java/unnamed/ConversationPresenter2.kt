/*
 * Fetches a conversation by id for a search-results view. The token request runs on io, and the
 * result reaches UserInfoConsumer on the main thread.
 */
package unnamed

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class ConversationPresenter2(val view: SearchResultsView) {
    private val disposables = CompositeDisposable()

    fun fetchConversation(conversationId: Int?) {
        view.clearFiles()
        disposables.add(
            MessengerTokenManager.getToken()
                .subscribeOn(Schedulers.io())
                .flatMap(FetchByIdMapper(conversationId!!))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(UserInfoConsumer(this), StackTracePrinter)
        )
    }

    /**
     * After this, the composite disposes at once any subscription that fetchConversation adds.
     */
    fun dispose() {
        disposables.dispose()
    }
}
