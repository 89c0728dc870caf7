/*
 * Routes a picked gallery item to an upload: action types 1 and 4 upload it as an image, and every
 * other type uploads it as a video.
 */
package unnamed

import io.reactivex.functions.Consumer

class ChatActionConsumer(private val presenter: GroupChatPresenter2,
                         private val actionType: Int) : Consumer<ImageItem> {

    override fun accept(ob: ImageItem) {
        when (actionType) {
            1, 4 -> {
                presenter.uploadImage(ob)
            }
            else -> {
                presenter.uploadVideo(ob)
            }
        }
    }
}
