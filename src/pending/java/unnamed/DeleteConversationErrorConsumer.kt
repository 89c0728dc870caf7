/*
 * On a conversation delete failure, prints the stack trace, shows an error and hides loading.
 */
package unnamed

class DeleteConversationErrorConsumer<T> (val owner: RecentPresenter) : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        e.printStackTrace()
        owner.view.showError("Failed to delete conversation")
        owner.view.hideLoading()
    }
}
