package unnamed

/**
 * Stores the link preview result on the presenter and shows or hides the preview to match.
 */
class MoreMessagesConsumer<T>(private val presenter: GroupChatPresenter2) : Consumer<ApiResponse3<LinkPreview>> {
    override fun accept(t: ApiResponse3<LinkPreview>) {
        if (t.isSuccessful) {
            presenter.linkPreview = t.data
            if (t.data != null) {
                presenter.view.showLinkPreview(presenter.linkPreview)
            } else {
                presenter.view.hideLinkPreview()
            }

        } else {
            // A failed response clears the stored preview so a stale one is not shown.
            presenter.linkPreview = null
            presenter.view.hideLinkPreview()
        }
        Logger2.log("ChatWindowPresenter", "More messages loaded from api")
        // Progress is hidden on both success and failure.
        presenter.view.hideProgress()
    }
}
