/*
 * Error path for conversation deletion: prints the stack trace and shows the failure as the view's
 * title.
 */
package unnamed

import io.reactivex.functions.Consumer

class DeleteConversationErrorHandler2(val owner: ConversationPresenter) : Consumer<Throwable> {

    override fun accept(throwable: Throwable) {
        throwable.printStackTrace()
        owner.view.showTitle("Failed to delete conversation")
    }
}
