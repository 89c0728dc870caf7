package unnamed

class MessageLoadErrorHandler(private val presenter: ChatMessagePresenter) : RxConsumer<Throwable> {
    override fun accept(e: Throwable) {
        // Logs only the localized message, then tells the user the load failed.
        Logger2.error("TAG", "Error loading messages from api " + e.localizedMessage)
        ChatMessagePresenter.accessShowMessage(presenter, "Failed to load messages")
    }

}
