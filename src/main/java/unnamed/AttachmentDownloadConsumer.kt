/*
 * Handles a finished attachment download by logging the result, updating the presenter view's
 * document state and then hiding its progress indicator.
 */
package unnamed

import com.elrelix.chat_implementation.models.messages.Attachment
import io.reactivex.functions.Consumer

internal class AttachmentDownloadConsumer(private val fragment: GroupChatPresenter,
                                          private val attachment: Attachment) : Consumer<String> {

    override fun accept(s: String) {
        Logger2.info("TAG", "File downloaded $s")
        // Passes whether the attachment is a document, and progress is hidden only after this
        // update.
        fragment.view.updateDocumentState(attachment.isDocument())
        fragment.view.hideProgress()
    }
}
