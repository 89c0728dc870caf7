/*
 * Receives each emitted list of attachments and passes it unchanged to the presenter's view to
 * show.
 */
package unnamed

import io.reactivex.functions.Consumer

import com.elrelix.chat_implementation.models.messages.Attachment

internal class AttachmentsConsumer(private val presenter: AttachmentPresenter) : Consumer<List<Attachment>> {
    @Throws(Exception::class)
    override fun accept(attachments: List<Attachment>) {
        presenter.view.showAttachments(attachments)
    }
}
