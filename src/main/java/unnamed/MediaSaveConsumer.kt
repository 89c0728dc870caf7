package unnamed

import io.reactivex.functions.Consumer

/** With the storage permission, sends the saved media; without it, says why it is needed. */
class MediaSaveConsumer(private val presenter: GroupChatPresenter2, private val mediaName: String,
                        private val attachType: Int) : Consumer<Boolean> {
    override fun accept(granted: Boolean) {
        if (granted) presenter.uploadMedia(mediaName, attachType) else presenter.view.showPermissionRationale(2)
    }
}
