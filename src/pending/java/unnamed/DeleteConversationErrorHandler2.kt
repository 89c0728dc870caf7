package unnamed

/**
 * Logs the error and shows a fixed delete-failure message in the presenter's view.
 */
class DeleteConversationErrorHandler2<T>(val owner: ConversationPresenter) : Consumer<Throwable> {

    override fun accept(throwable: Throwable) {
        throwable.printStackTrace()
        ConversationPresenter.getView(owner).showError("Failed to delete conversation")
    }
}
