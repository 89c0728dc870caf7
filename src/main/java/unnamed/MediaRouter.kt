/*
 * Sends attachment types 1 and 4 through sendVideoMessage and every other type through sendVideo
 * on the group chat presenter.
 */
package unnamed

import io.reactivex.functions.Consumer

class MediaRouter(private val handler: GroupChatPresenter) :
    Consumer<ImageItem> {
    override fun accept(it: ImageItem) {
        if (it.attachmentType != 1 && it.attachmentType != 4)
            handler.sendVideo(it)
        else
            handler.sendVideoMessage(it)
    }
}
