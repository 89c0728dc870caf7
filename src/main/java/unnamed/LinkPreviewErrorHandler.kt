package unnamed

import io.reactivex.functions.Consumer

/** A link whose metadata could not be fetched is sent without a preview. */
class LinkPreviewErrorHandler(private val presenter: GroupChatPresenter2) : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        Logger2.error("GroupChatPresenter", "Error loading link preview " + e.localizedMessage)
        presenter.setLinkPreview(null)
    }
}
