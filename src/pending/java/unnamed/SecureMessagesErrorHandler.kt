/*
 * Handles a failed secure-message load by logging it, then showing an error and hiding loading on
 * the presenter's view.
 */
package unnamed

class SecureMessagesErrorHandler<T>(
    val presenter: RecentPresenter
    ) : Consumer<Throwable> {
  override fun accept(throwable: Throwable) {
    throwable.printStackTrace();
    Logger2.error("TAG", "Failed to load latest secure messages");
    presenter.view.showErrorMessage("Failed to load latest secure messages");
    presenter.view.hideLoading()
  }
}
