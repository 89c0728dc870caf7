/*
 * On a failed contacts load, logs the message, shows an error on the presenter's view and hides
 * the loading state.
 */
package unnamed

class ContactsLoadErrorHandler(private val presenter: ContactsPresenter): qXb<Throwable> {
    override fun accept(e: Throwable) {
        Logger.error("TAG", "Error loading contacts from api ${e.localizedMessage}")
        presenter.getView().showError("Failed to load contacts")
        presenter.getView().hideLoading()
    }
}
