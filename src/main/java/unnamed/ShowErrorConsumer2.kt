package unnamed

import io.reactivex.functions.Consumer

/**
 * The password change failed to reach the server: ends the progress and shows the error.
 */
class ShowErrorConsumer2(private val presenter: PasswordPresenter) : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        t.printStackTrace()
        presenter.view.onBack()
        presenter.view.showError("Error occurred. Please try again!")
    }
}
