package unnamed

/**
 * Hides loading on grant; otherwise moves the view to position 1.
 */
class PermissionDeniedHandler(private val controller: GroupChatPresenter) : ValueConsumer<Boolean> {

    override fun accept(granted: Boolean) {
        if (granted) {
            controller.view.hideLoading()
            return
        }

        controller.view.setPosition(1)
    }
}
