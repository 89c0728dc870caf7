package unnamed

/**
 * Processes the attachment only after permission is granted; otherwise shows a notice.
 */
class PermissionResultConsumer(
    private val owner: ChatMessagePresenter,
    private val url: String,
    private val position: Int
) : Consumer<Boolean> {
    override fun accept(granted: Boolean) {
        if (granted) {
            owner.processAttachmentUrl(url, position)
        } else {
            // Passes the fixed code 7 to the view.
            owner.view.showPermissionRequired(7)
        }
    }
}
