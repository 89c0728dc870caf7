/*
 * Handles a camera permission result: hides the view's loading when granted, otherwise sets its
 * position to 1.
 */
package unnamed

import io.reactivex.functions.Consumer

class CameraPermissionConsumer(private val owner: ChatPresenter) : Consumer<Boolean> {
    override fun accept(granted: Boolean) {
        if (granted == true) {
            owner.view.hideLoading()
        } else {
            owner.view.setPosition(1)
        }
    }
}
