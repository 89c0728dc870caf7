package unnamed

import io.reactivex.functions.Consumer

class CameraPermissionConsumer(private val owner: ChatMessagePresenter) : Consumer<Boolean> {
    override fun accept(granted: Boolean) {
        // Granted hides the loading view; denied moves the view to position 1.
        if (granted == true) {
            owner.getView().hideLoading()
        } else {
            owner.getView().setPosition(1)
        }
    }
}
