/*
 * Error consumer that logs a failed conversation-details request under the presenter's tag, with
 * the error message.
 */
package unnamed

class ConversationDetailsErrorHandler(private val presenter: SearchPresenter): io.reactivex.functions.Consumer<Throwable> {
    override fun accept(e: Throwable) {
        Logger.error(presenter.tag, "Error getting conversation details ${e.localizedMessage}")
    }
}
