/*
 * Error handler for message deletion: it logs the error text, shows a failure toast and calls
 * start on the presenter's view.
 */
package unnamed

import io.reactivex.functions.Consumer

class DeleteMessageErrorConsumer2(val owner: GroupChatPresenter2) : Consumer<Throwable> {

    override fun accept(e: Throwable) {
        Logger2.error("TAG", "Error deleting message " + e.localizedMessage)
        owner.showToast("Failed to delete message")
        owner.view.start()
    }
}
