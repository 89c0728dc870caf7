package unnamed

class ChatPagingErrorHandler(private val presenter: ChatPresenter) :
    Consumer<Throwable> {
    /**
     * Logs the failure and shows a status message instead of propagating the error.
     */
    override fun accept(error: Throwable) {
        Logger.error("ChatWindowPresenter", "Error loading more messages from api ${error.localizedMessage}")
        presenter.displayStatus("Failed to load more messages")
    }
}
