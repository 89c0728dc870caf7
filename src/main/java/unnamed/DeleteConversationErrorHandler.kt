/*
 * On a failed delete, prints the stack trace and sets a fixed failure text as the title of the
 * view reached through the sender's presenter.
 */
package unnamed

import io.reactivex.functions.Consumer

internal class DeleteConversationErrorHandler(private val presenter: GroupSessionSender) :
  Consumer<Throwable> {

  override fun accept(throwable: Throwable) {
    throwable.printStackTrace()
    presenter.presenter.view
      .showTitle(errorStringId)
  }

  companion object {
    private const val errorStringId = "Failed to delete conversation"
  }
}
