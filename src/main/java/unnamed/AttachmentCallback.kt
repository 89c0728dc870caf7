package unnamed

import com.elrelix.chat_implementation.models.messages.Attachment

/**
 * The shared media screen as AttachmentPresenter and its consumers call it: the attachments to
 * show, and the progress while they load.
 */
interface AttachmentCallback {
    fun showAttachments(attachments: List<Attachment>?)

    fun showProgress()

    fun hideProgress()
}
