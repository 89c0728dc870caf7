/*
 * Reacts to a failed contacts request by logging a warning, showing an error message and hiding
 * the presenter view's loading indicator.
 */
package unnamed

import io.reactivex.functions.Consumer

class ContactsLoadErrorHandler2(private val presenter: ContactsPresenter3) :
        Consumer<Throwable> {

    override fun accept(e: Throwable) {
        Logger2.warn("TAG", "Error loading contacts partially from api " + e.localizedMessage)
        presenter.view.showError("Failed to load contacts partially")
        presenter.view.hideLoadingIndicator()
    }
}
