/*
 * Handles a failed user profile load by logging the error, then telling the owner's view to show a
 * retry message and hide its loading indicator.
 */
package unnamed

import io.reactivex.functions.Consumer

internal class ChatWindowErrorHandler2(private val owner: ContactsPresenter3) :
    Consumer<Throwable> {
    override fun accept(e: Throwable) {
        Logger2.error(
            LOG_TAG,
            "Error loading user profile from api ${e.localizedMessage}"
        )
        owner.view.let {
            it.showMessage("Failed to open chat window. Please try again")
            it.hideLoading()
        }
    }

    companion object {
        internal val LOG_TAG = "TAG"
    }
}
