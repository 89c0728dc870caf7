/*
 * When loading conversations from the database fails, logs the error, shows a fixed message on the
 * recent view, then hides its progress.
 */
package unnamed

import io.reactivex.functions.Consumer

class ConversationLoadErrorHandler<T>(private val recentPresenter: RecentPresenter) : Consumer<Throwable> {

  @Throws(Exception::class)
  override fun accept(throwable: Throwable) {
    Logger2.error("TAG", "Error loading conversations from database ${throwable.localizedMessage}")
    recentPresenter.view.showError("Failed to load conversations")
    recentPresenter.view.hideProgress()
  }
}
