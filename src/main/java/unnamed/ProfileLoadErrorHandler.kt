/*
 * Error consumer for profile loading. It logs the throwable's localized message, asks the user on
 * the presenter's view to try again, then hides the loading indicator.
 */
package unnamed

import io.reactivex.functions.Consumer

internal class ProfileLoadErrorHandler(private val presenter: ContactsPresenter3) : Consumer<Throwable> {

    override fun accept(throwable: Throwable) {
        Logger2.error("TAG", "Error loading user profile from api " + throwable.localizedMessage)
        presenter.view.showMessage("Failed to open chat window. Please try again")
        presenter.view.hideLoading()
    }
}
