package unnamed

class DownloadErrorHandler2(@JvmField val presenter: AttachmentDownloadPresenter) : qXb<Throwable> {

    /**
     * Logs the cause and shows a fixed error to the user.
     */
    override fun accept(e: Throwable) {

        Logger2.error("TAG", "Error downloading file " + e.localizedMessage)
        AttachmentDownloadPresenter.getView(presenter).showError("Failed to download file")
    }
}
