/*
 * On a failed mark-as-unread, logs the error, shows a failure message through the presenter's view
 * and hides its progress indicator.
 */
package unnamed

class MarkUnreadErrorConsumer(private val presenter: RecentPresenter) : Consumer<Throwable> {

    override fun accept(e: Throwable) {
        Logger2.log("TAG", "Error marking conversation as unread " + e.localizedMessage)
        presenter.getView().showMessage("Failed to mark conversation as unread")
        presenter.getView().hideProgress()
    }

}
