package unnamed

class DeleteMessageErrorConsumer<T>(
    private val presenter: ChatMessagePresenter
) : qXb<Throwable> {
    override fun accept(t: Throwable) {
        Logger2.error("TAG", "Error deleting message ${t.getLocalizedMessage()}")
        // The user sees a fixed message; the error detail only goes to the log.
        presenter.showMessage("Failed to delete message")
    }
}
