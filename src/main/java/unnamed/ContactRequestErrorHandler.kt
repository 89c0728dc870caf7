/*
 * Error consumer for removing a contact request: it logs, shows a message, and hides the loading
 * indicator so it does not stay visible.
 */
package unnamed

import io.reactivex.functions.Consumer

class ContactRequestErrorHandler(private val presenter: ContactsPresenter3) : Consumer<Throwable> {
    override fun accept(it: Throwable) {
        Logger2.error("TAG", "Failed to remove contact request " + it.localizedMessage)
        presenter.view.showMessage("Failed to remove contact request")
        presenter.view.hideLoading()
    }
}
