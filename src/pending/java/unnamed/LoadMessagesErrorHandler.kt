package unnamed

/**
 * Logs the error and shows a toast when loading more messages fails.
 */
class LoadMessagesErrorHandler<T> internal constructor(private val presenter: GroupChatPresenter2) : qXb<Throwable> {
    override fun accept(it: Throwable) {
        Logger2.error("GroupChatPresenter", "Error loading more messages from api " + it.localizedMessage)
        presenter.showToastFor("Failed to load new messages")
    }
}
