/*
 * Routes an emitted ImageItem to the presenter: attachment types 1 and 4 go to showPayloadAlt, all
 * other types go to showPayload.
 */
package unnamed

import io.reactivex.functions.Consumer

class MediaEventHandler(private val handler: ChatPresenter) : Consumer<ImageItem> {

    override fun accept(media: ImageItem) {
        if (media.attachmentType == 1
            || media.attachmentType == 4
        ) {
            handler.showPayloadAlt(media)
        } else {
            handler.showPayload(media)
        }
    }

}
