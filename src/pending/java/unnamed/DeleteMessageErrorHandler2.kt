package unnamed

internal class DeleteMessageErrorHandler2(private val presenter: ChatMessagePresenter) : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        // Logs the cause, then shows a generic failure message to the user.
        Logger2.error("TAG", "Error deleting message " + throwable.localizedMessage)
        ChatMessagePresenter.accessShowMessage(presenter, "Failed to delete message")
    }
}
