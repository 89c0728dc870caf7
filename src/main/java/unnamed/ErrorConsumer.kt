/*
 * RxJava error handler that shows the error on the view and then hides its progress indicator.
 */
package unnamed

import io.reactivex.functions.Consumer

class ErrorConsumer(private val presenter: AddMemberInCallView) : Consumer<Throwable> {

    @Throws(Exception::class)
    override fun accept(error: Throwable) {
        presenter.showError(error)
        presenter.hideProgress()
    }
}
