/*
 * When permission is granted, it tells the view; when denied, it sets the view's position to 2.
 */
package unnamed

import io.reactivex.functions.Consumer

class PermissionGrantedHandler(private val owner: GroupChatPresenter) : Consumer<Boolean> {
    override fun accept(granted: Boolean) {
        if (granted) {
            owner.view.onPermissionGranted()
        } else {
            owner.view.setPosition(2)
        }
    }
}
