package unnamed

internal class AttachmentFileNameHandler(private val presenter: ProfileImagePresenter) : Consumer<xlc<MediaItem>> {
    override fun accept(response: xlc<MediaItem>) {
        // The response must carry an item with a file name, or this throws.
        ProfileImagePresenter.getView(presenter).showToast(response.a()!!.fileName!!)
    }
}
