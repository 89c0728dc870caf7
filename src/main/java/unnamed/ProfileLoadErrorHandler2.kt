/*
 * When a user profile fails to load, logs the localized message and tells the contacts view that
 * the chat window could not open.
 */
package unnamed

import io.reactivex.functions.Consumer

class ProfileLoadErrorHandler2(val presenter: ContactsPresenter2) : Consumer<Throwable> {

    override fun accept(throwable: Throwable) {
        Logger2.error("TAG", "Error loading user profile from api " + throwable.localizedMessage)
        presenter.view.showError("Failed to open chat window. Please try again")
    }
}
