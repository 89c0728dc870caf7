package unnamed

/**
 * On delete failure shows a toast and restarts the view if it still exists.
 */
class DeleteMessageErrorConsumer2<T> (val owner: GroupChatPresenter2) : Consumer<Throwable> {

    override fun accept(e: Throwable) {
        Logger2.error("TAG", "Error deleting message " + e.localizedMessage)
        GroupChatPresenter2.showToastFor(owner, "Failed to delete message")
        val view = GroupChatPresenter2.getView(owner)
        view?.start()
    }
}
