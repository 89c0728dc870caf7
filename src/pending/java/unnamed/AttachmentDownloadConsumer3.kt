package unnamed

import com.elrelix.chat_implementation.models.messages.Attachment

class AttachmentDownloadConsumer3(
    private val presenter: ChatPresenter, private val attachment: Attachment
) : qXb<String?> {

    /**
     * Same as the group variant, but hides progress before showing completion.
     */
    override fun accept(s: String?) {
        debug("TAG", "File downloaded $s")
        presenter.view.hideProgress()
        presenter.view.showDownloadComplete(attachment.isDocument)
    }
}
