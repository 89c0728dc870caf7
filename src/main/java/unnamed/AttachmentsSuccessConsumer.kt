package unnamed

import com.elrelix.chat_implementation.models.messages.Attachment
import io.reactivex.functions.Consumer

/** The fetched page of attachments is stored; the stored list that the screen observes shows it. */
class AttachmentsSuccessConsumer(private val presenter: AttachmentPresenter) : Consumer<List<Attachment>> {
    override fun accept(attachments: List<Attachment>) {
        ChatRealmRepository.saveAttachments(attachments)
        presenter.view.hideProgress()
    }
}
