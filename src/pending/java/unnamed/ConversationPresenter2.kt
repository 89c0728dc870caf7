package unnamed

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

class ConversationPresenter2(private val view: SearchResultsView) {
    private val disposables = CompositeDisposable()

    fun fetchConversation(conversationId: Int?) {
        // Old file rows are cleared before the request starts, so a failed fetch leaves the list
        // empty rather than stale.
        view.clearFiles()
        // Kept in disposables so dispose() can cancel an in-flight fetch; the result is delivered
        // on the main thread.
        disposables.add(
            MessengerTokenManager.getToken()
                .subscribeOn(IoScheduler.io())
                .flatMap(CountLookupMapper(conversationId))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(UserInfoConsumer(this), StackTracePrinter.instance)
        )
    }

    fun dispose() {
        disposables.dispose()
    }
}
