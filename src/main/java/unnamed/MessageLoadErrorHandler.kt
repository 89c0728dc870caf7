/*
 * On a message load error, logs the localized message under tag "TAG" and asks the presenter to
 * show a load failure message.
 */
package unnamed

import io.reactivex.functions.Consumer

class MessageLoadErrorHandler(private val presenter: ChatPresenter) : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        Logger2.error("TAG", "Error loading messages from api " + e.localizedMessage)
        presenter.showErrorMessage("Failed to load messages")
    }

}
