package unnamed

import com.elrelix.chat_implementation.models.messages.Attachment

/**
 * What the media viewer's presenter tells its screen: the conversation's media, the download's
 * start and end, and messages for the user.
 */
interface MediaViewerView {
    fun displaySharedMedia(sharedMedia: List<Attachment>)
    fun showDownloadStarted()
    fun showDownloadCompleted()
    fun showToast(message: String)
}
