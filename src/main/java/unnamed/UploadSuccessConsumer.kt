package unnamed

import io.reactivex.functions.Consumer

/** Sends the media found in the gallery: a video as video, anything else as image. */
class UploadSuccessConsumer(private val presenter: GroupChatPresenter2) : Consumer<ImageItem> {
    override fun accept(item: ImageItem) {
        if (item.attachmentType == 2) presenter.uploadVideo(item) else presenter.uploadImage(item)
    }
}
