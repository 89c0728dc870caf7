/*
 * Handles a failed message load by printing the stack trace and passing a fixed error text to the
 * presenter.
 */
package unnamed

import io.reactivex.functions.Consumer

class LoadMessagesErrorConsumer(private val presenter: ChatPresenter) : Consumer<Throwable> {
        override fun accept(error: Throwable) {
            error.printStackTrace()
            presenter.showErrorMessage("Failed to load new messages")
        }
    }
