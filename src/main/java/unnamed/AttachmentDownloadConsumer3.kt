/*
 * Handles a finished attachment download: it logs the received string, calls the view's onAttach,
 * then shows completion flagged by whether the attachment is a document.
 */
package unnamed

import io.reactivex.functions.Consumer
import com.elrelix.chat_implementation.models.messages.Attachment

class AttachmentDownloadConsumer3(
    private val presenter: ChatPresenter, private val attachment: Attachment
) : Consumer<String> {

    override fun accept(s: String) {
        Logger2.debug("TAG", "File downloaded $s")
        presenter.view.onAttach()
        presenter.view.showDownloadComplete(attachment.isDocument())
    }
}
