/*
 * On a failed broadcast deletion, logs the error, shows a fixed failure message, then hides
 * progress.
 */
package unnamed

import io.reactivex.functions.Consumer

class DeleteBroadcastErrorConsumer(private val owner: RecentPresenter) : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        Logger2.e("TAG", "Error deleting broadcast " + throwable.localizedMessage)
        owner.view.showError("Failed to delete broadcast")
        owner.view.hideProgress()
    }
}
