/*
 * If the permission is granted, the media url and position go to the owner; otherwise the view's
 * position is set to 7.
 */
package unnamed

import io.reactivex.functions.Consumer

class PermissionResultConsumer(
    private val owner: ChatPresenter,
    private val url: String,
    private val position: Int
) : Consumer<Boolean> {
    override fun accept(granted: Boolean) {
        if (granted) {
            owner.handleMediaPath(url, position)
        } else {
            owner.view.setPosition(7)
        }
    }
}
