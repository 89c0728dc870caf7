package unnamed

import io.reactivex.functions.Consumer

/**
 * Shows an error when an exception is caught.
 *
 * @property presenter Provider of view where the error is shown.
 */
class ErrorToastConsumer(private val presenter: PasswordPresenter) : Consumer<Throwable> {
    /**
     * Prints the stack trace, then shows one fixed message whatever the exception was.
     */
    override fun accept(e: Throwable) {
        e.printStackTrace()
        presenter.view.showError("Error occurred. Please try again!")
    }
}
