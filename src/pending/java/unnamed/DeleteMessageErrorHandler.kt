package unnamed

class DeleteMessageErrorHandler(private val presenter: GroupChatPresenter2) : RxConsumer<Throwable> {
    override fun accept(e: Throwable) {
        // Only the localized message is logged, not the stack trace.
        Logger2.error("TAG", "Error deleting message " + e.localizedMessage)
        GroupChatPresenter2.showToastFor(presenter, "Failed to delete message")
    }

}
