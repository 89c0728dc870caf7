/*
 * On failure to load the contact requests count, logs the message, shows an error and hides the
 * progress indicator.
 */
package unnamed

import io.reactivex.functions.Consumer

class ContactRequestsErrorConsumer(private val presenter: ContactRequestsPresenter) : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        Logger.logError("TAG", "Error loading contact requests count from api " + throwable.localizedMessage)
        presenter.view.showError("Failed loading contact requests count")
        presenter.view.hideProgress()
    }

}
