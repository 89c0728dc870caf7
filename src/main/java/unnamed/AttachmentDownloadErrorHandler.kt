package unnamed

import io.reactivex.functions.Consumer

/** A failed download: the loader goes and the user is told. */
class AttachmentDownloadErrorHandler(private val presenter: GroupChatPresenter2) : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        Logger2.error("GroupChatPresenter", "Error downloading attachment " + e.localizedMessage)
        presenter.view.hideLoading()
        presenter.showToast("Failed to download attachment")
    }
}
