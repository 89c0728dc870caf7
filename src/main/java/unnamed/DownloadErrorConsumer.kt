/*
 * Handles a failed file download by logging the throwable's message and showing a fixed error text
 * on the presenter's view.
 */
package unnamed

import io.reactivex.functions.Consumer
internal class DownloadErrorConsumer(
  private val fragment: GroupChatPresenter
) : Consumer<Throwable> {

  override fun accept(e: Throwable) {
    Logger2.error("TAG", "Error downloading file " + e.localizedMessage)
    fragment.view.showError("Failed to download file")
  }
}
