package unnamed

internal class ConversationUpdateConsumer(private val host: GroupChatPresenter) : Consumer<ApiResponse3<LinkPreview>> {
    override fun accept(apiResponse: ApiResponse3<LinkPreview>) {
        if (apiResponse.isSuccessful) {
            // The stored preview is replaced on every response and set to null on failure, so a
            // stale preview is never shown.
            GroupChatPresenter.setLinkPreview(host, apiResponse.body())
            if (apiResponse.body() != null) GroupChatPresenter.getView(host).showLinkPreview(GroupChatPresenter.getLinkPreview(host)) else GroupChatPresenter.getView(host).hideLinkPreview()
        } else {
            GroupChatPresenter.setLinkPreview(host, null)
            GroupChatPresenter.getView(host).hideLinkPreview()
        }
    }
}
