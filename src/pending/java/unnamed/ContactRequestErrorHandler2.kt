package unnamed

class ContactRequestErrorHandler2(
    @JvmField val presenter: ContactsPresenter3
) : qXb<Throwable> {

    /**
     * Logs the failure, shows an error, and stops the loading indicator.
     */
    override fun accept(e: Throwable) {

        Logger2.error("TAG", "Error loading contact requests from database " + e.localizedMessage)
        ContactsPresenter3.getView(presenter).showError("Failed to load contact requests")
        ContactsPresenter3.getView(presenter).hideLoading()
    }
}
