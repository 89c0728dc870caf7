/*
 * Error handler for loading new messages: it prints the stack trace and shows a fixed error
 * through the presenter.
 */
package unnamed

import io.reactivex.functions.Consumer

class LoadMessagesErrorConsumer2(val owner: ChatPresenter) : Consumer<Throwable> {
    override fun accept(e: Throwable) {

        e.printStackTrace()
        owner.showErrorMessage("Failed to load new messages")
    }
}
