/*
 * On a contact-loading failure, logs the error's localized message and shows a fixed error text
 * through the presenter's view.
 */
package unnamed

import io.reactivex.functions.Consumer

class ContactLoadErrorConsumer(private val presenter: ContactsPresenter2) : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        Logger2.error("TAG", "Error loading contacts from database " + error.localizedMessage)
        presenter.view.showError("Failed to load contacts")
    }
}
