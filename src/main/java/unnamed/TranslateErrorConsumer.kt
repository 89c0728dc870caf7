/*
 * Handles a failed message translation by logging the cause, hiding the group chat's loading
 * indicator and showing a failure toast.
 */
package unnamed

import io.reactivex.functions.Consumer

class TranslateErrorConsumer(private val presenter: GroupChatPresenter2) : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        Logger2.error("GroupChatPresenter", "Error translating message " + e.localizedMessage)
        presenter.view.hideLoading()
        presenter.showToast("Failed to translate message")
    }
}
