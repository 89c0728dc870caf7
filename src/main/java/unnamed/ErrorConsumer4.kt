/*
 * On an error, prints the stack trace, sends the view back, then shows a retry message.
 */
package unnamed

import io.reactivex.functions.Consumer

class ErrorConsumer4(private val presenter: PasswordPresenter) : Consumer<Throwable> {

    override fun accept(t: Throwable) {
        t.printStackTrace()
        presenter.view.onBack()
        presenter.view.showError("Error occurred. Please try again!")
    }
}
