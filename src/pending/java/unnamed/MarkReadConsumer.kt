package unnamed

class MarkReadConsumer(private val presenter: GroupChatPresenter2) :
    qXb<xlc<Ahc>> {

    override fun accept(response: xlc<Ahc>) {
        val TAG = "TAG"
        // On success the local copy is also marked read, so local state matches the server.
        if (response.d()) {
            Logger2.info(TAG, "Conversation marked as read")
            presenter.getRepository().markAsRead(presenter.view.getConversationDetails().id)
        } else {
            // On failure the error body is asserted non-null before its message is extracted.
            val errorBody = response.c()
            Logger2.error(
                TAG,
                "Failed to mark conversation as read server issue " +
                    presenter.extractMessage(errorBody!!.v())
            )
        }
    }
}
