/*
 * When permission is granted, sends the media message for key and requestCode; otherwise calls
 * setPosition(7) on the view.
 */
package unnamed

import io.reactivex.functions.Consumer

class PermissionGrantConsumer<T>(
    private val owner: GroupChatPresenter,
    private val key: String,
    private val requestCode: Int
) : Consumer<Boolean> {
    override fun accept(granted: Boolean) {
        if (granted) {
            owner.sendMediaMessage(key, requestCode)
        } else {
            owner.view.setPosition(7)
        }
    }
}
