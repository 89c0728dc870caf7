/*
 * Error sink for a ChatForwardPresenter search: logs the failure and hides the view's loading
 * indicator.
 */
package unnamed

import io.reactivex.functions.Consumer

class SearchErrorConsumer4(private val owner: ChatForwardPresenter) : Consumer<Throwable> {

    override fun accept(t: Throwable) {
        Logger2.error("TAG", "Error searching " + t.localizedMessage)
        owner.view.hideLoading()
    }
}
