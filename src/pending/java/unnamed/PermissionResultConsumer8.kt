package unnamed

/**
 * Opens the gallery when permission is granted, otherwise shows rationale 1.
 */
class PermissionResultConsumer8(private val owner: ChatMessagePresenter) : Consumer<Boolean> {

    override fun accept(t: Boolean) {
        if (t) {
            owner.view.showGallery()
        } else {
            owner.view.showPermissionRationale(1)
        }
    }
}
