/*
 * On a failed cached contact-request count load, logs the message, shows an error and hides the
 * loading indicator on the presenter's view.
 */
package unnamed

import io.reactivex.functions.Consumer

class ContactRequestCountErrorHandler(private val presenter: ContactsPresenter3) : Consumer<Throwable> {

    override fun accept(it: Throwable) {
        Logger2.log("TAG", "Error loading contact requests count from cache ${it.localizedMessage}")
        presenter.view.showError("Failed loading contact requests count")
        presenter.view.hideLoading()
    }
}
