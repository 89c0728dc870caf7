/*
 * On an error it prints the stack trace, then hides the loading indicator on the presenter's view.
 */
package unnamed

import io.reactivex.functions.Consumer

class ErrorHandler(private val presenter: ChatForwardPresenter) : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        t.printStackTrace()
        presenter.view.hideLoading()
    }
}
