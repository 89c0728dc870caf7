package unnamed

internal class DownloadErrorConsumer(
  private val fragment: GroupChatPresenter
) : StreamConsumer<Throwable> {

  /**
   * Logs the cause, then shows the user a generic message.
   */
  override fun accept(e: Throwable) {
    Logger2.error("TAG", "Error downloading file " + e.localizedMessage)
    fragment.getView().showError("Failed to download file")
  }
}
