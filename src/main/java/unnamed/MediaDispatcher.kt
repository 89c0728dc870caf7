/*
 * Routes each media item to the handler: attachment types 1 and 4 go to image upload, and every
 * other type goes to video upload.
 */
package unnamed

import io.reactivex.functions.Consumer

class MediaDispatcher(private val handler: GroupChatPresenter2) : Consumer<ImageItem> {
    override fun accept(it: ImageItem) {
        when (it.attachmentType) {
            1, 4 -> handler.uploadImage(it)
            else -> handler.uploadVideo(it)
        }
    }
}
