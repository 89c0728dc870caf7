package unnamed

import io.reactivex.functions.Consumer

/**
 * Failed phone number lookup: ends the caller's progress through the callback and shows a message.
 */
class ErrorToastConsumer2(private val presenter: ContactsPresenter3, private val callback: () -> Unit) : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        Logger2.error("TAG", "Failed to look up phone number " + throwable.localizedMessage)
        callback()
        presenter.view.showMessage("Something went wrong please try again!")
    }
}
