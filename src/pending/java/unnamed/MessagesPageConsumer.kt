package unnamed

/**
 * Only successful responses update the preview; a failure leaves the stored preview as it was.
 */
class MessagesPageConsumer<T>(private val presenter: ChatPresenter) : Consumer<ApiResponse3<LinkPreview>> {
    override fun accept(t: ApiResponse3<LinkPreview>) {
        if(t.isSuccessful) {
            // Always true here, because the outer check already passed.
            if (t.isSuccessful) {
                presenter.linkPreview = t.data
                if (t.data != null) {
                    presenter.view.showLinkPreview(presenter.linkPreview)
                } else {
                    presenter.view.hideLinkPreview()
                }

            } else {
                presenter.linkPreview = null
                presenter.view.hideLinkPreview()
            }
        }
        Logger2.log("ChatWindowPresenter", "More messages loaded from api")
        // Progress is hidden whatever the response.
        presenter.view.hideProgress()
    }
}
