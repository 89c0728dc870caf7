/*
 * Logs the downloaded file's path and tells the view that the download is complete.
 */
package unnamed

internal class FileDownloadConsumer4<T>(private val presenter: AttachmentDownloadPresenter) : Consumer<String> {

    override fun accept(path: String) {
        Logger.debug("TAG", "File downloaded " + path)
        presenter.view.onDownloadComplete()
    }
}
