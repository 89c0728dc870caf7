/*
 * Error consumer that prints the stack trace and shows a generic error on the presenter's view.
 */
package unnamed

import io.reactivex.functions.Consumer

internal class ErrorMessageHandler(private val presenter: RecentPresenter) : Consumer<Throwable> {

    override fun accept(e: Throwable) {
        e.printStackTrace()
        presenter.view.showError("Something went wrong")
    }
}
