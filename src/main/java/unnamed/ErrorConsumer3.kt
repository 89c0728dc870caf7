package unnamed

import io.reactivex.functions.Consumer

/**
 * The account state could not be read: the account screen shows the error and closes.
 */
class ErrorConsumer3(private val presenter: PasswordPresenter) : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        t.printStackTrace()
        presenter.view.showError("Error occurred. Please try again!")
    }
}
