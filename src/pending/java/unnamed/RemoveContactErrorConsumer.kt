/*
 * Logs a failed contact-request removal, shows a fixed error on the view, then hides its progress
 * indicator.
 */
package unnamed

class RemoveContactErrorConsumer<T>(
    private val presenter: ContactsPresenter3
) : qXb<Throwable> {
    override fun accept(t: Throwable) {
        Logger2.error("TAG", "Failed to remove contact request ${t.getLocalizedMessage()}")
        presenter.getView().showError("Failed to remove contact request")
        presenter.getView().hideProgress()
    }
}
