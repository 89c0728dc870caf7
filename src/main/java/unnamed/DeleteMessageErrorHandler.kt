/*
 * On a failed delete, logs the error's localized message under tag "TAG" and shows a toast through
 * the presenter.
 */
package unnamed

import io.reactivex.functions.Consumer

class DeleteMessageErrorHandler(private val presenter: GroupChatPresenter2) : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        Logger2.error("TAG", "Error deleting message " + e.localizedMessage)
        presenter.showToast("Failed to delete message")
    }

}
