package unnamed

import io.reactivex.functions.Consumer

class ContactSearchErrorConsumer constructor(private val presenter: ContactsPresenter2) : Consumer<Throwable> {
    /**
     * Logs the database error and shows a generic message; the stream ends after an error.
     */
    override fun accept(throwable: Throwable) {
        Logger2.error("TAG", "Error searching contacts in database " + throwable.localizedMessage)
        presenter.view.showError("Failed to search contacts")
    }
}
