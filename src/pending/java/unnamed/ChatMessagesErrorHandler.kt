package unnamed

class ChatMessagesErrorHandler(private val presenter: GroupChatPresenter2) : Consumer<Throwable> {
    /**
     * Logs the failure and shows a toast; the error is not rethrown.
     */
    override fun accept(t: Throwable) {
        Logger.error("ChatWindowPresenter", "Error loading more messages from api ${t.localizedMessage}")
        presenter.showToastFor("Failed to load more messages")
    }
}
