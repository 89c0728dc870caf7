package unnamed

class MoreMessagesErrorHandler2(val presenter: ChatMessagePresenter) : qXb<Throwable> {

    override fun accept(t: Throwable?) {
        Logger2.error("ChatWindowPresenter", "Error loading more messages from api ${t!!.localizedMessage}")
        presenter.showMessage("Failed to load more messages")

    }

}
