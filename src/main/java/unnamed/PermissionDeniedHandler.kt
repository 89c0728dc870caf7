/*
 * Hides the view's progress when permission is granted; otherwise sets the view position to 1.
 */
package unnamed

import io.reactivex.functions.Consumer

class PermissionDeniedHandler(private val controller: GroupChatPresenter) : Consumer<Boolean> {

    override fun accept(granted: Boolean) {
        if (granted) {
            controller.view.hideProgress()
            return
        }

        controller.view.setPosition(1)
    }
}
