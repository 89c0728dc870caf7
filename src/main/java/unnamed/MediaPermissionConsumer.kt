/*
 * Handles a media permission result: scrolls the chat view to the bottom when granted, otherwise
 * sets its position to 3.
 */
package unnamed

import io.reactivex.functions.Consumer

class MediaPermissionConsumer(private val owner: ChatPresenter) : Consumer<Boolean> {
    override fun accept(granted: Boolean) {
        if (granted == true) {
            owner.view.scrollToBottom()
        } else {
            owner.view.setPosition(3)
        }
    }
}
