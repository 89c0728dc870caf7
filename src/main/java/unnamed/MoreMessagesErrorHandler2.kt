/*
 * Logs failures to load older chat messages and shows the user a fixed error message.
 */
package unnamed

import io.reactivex.functions.Consumer

class MoreMessagesErrorHandler2(val presenter: ChatPresenter) : Consumer<Throwable> {

    override fun accept(t: Throwable?) {
        // A null throwable throws here because of the !!.
        Logger2.error("ChatWindowPresenter", "Error loading more messages from api ${t!!.localizedMessage}")
        presenter.showErrorMessage("Failed to load more messages")

    }

}
