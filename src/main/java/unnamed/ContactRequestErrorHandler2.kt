/*
 * Error callback for loading contact requests: it logs the message, shows a failure error on the
 * view and stops the loading indicator.
 */
package unnamed

import io.reactivex.functions.Consumer

class ContactRequestErrorHandler2(
    @JvmField val presenter: ContactsPresenter3
) : Consumer<Throwable> {

    override fun accept(e: Throwable) {

        Logger2.error("TAG", "Error loading contact requests from database " + e.localizedMessage)
        presenter.view.showError("Failed to load contact requests")
        presenter.view.hideLoading()
    }
}
