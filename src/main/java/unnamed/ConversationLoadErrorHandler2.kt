/*
 * On an Rx error, prints the stack trace, hides the presenter view's loading state and shows a
 * fixed connection error message.
 */
package unnamed

import io.reactivex.functions.Consumer as RxConsumer

class ConversationLoadErrorHandler2(private val presenter: ConferenceJoinPresenter) : RxConsumer<Throwable> {
    override fun accept(e: Throwable) {
        e.printStackTrace()
        presenter.view.hideLoading()
        presenter.view.showError("Failed to get conversation info. Please check your internet connection and try again")
    }
}
