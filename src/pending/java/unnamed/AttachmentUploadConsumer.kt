package unnamed

import com.elrelix.chat_implementation.models.messages.Attachment
import com.elrelix.chat_implementation.models.messages.Message
import io.reactivex.functions.Consumer

/**
 * Attaches the uploaded attachment, then persists and sends the message.
 */
class AttachmentUploadConsumer(private val owner: AttachmentFactory,
                               private val message: Message) : Consumer<Attachment> {

  @Throws(Exception::class)
  override fun accept(attachment: Attachment) {
    val list = AttachmentList<Attachment>()
    list.add(attachment)

    // Any attachments already on the message are replaced by this single-item list.
    message.setAttachments(list)

    // Persistence comes before send, so the stored message already holds the attachment.
    ChatRealmRepository.getRealm().executeTransaction(ExecuteActionCallback(this))

    ConversationSender(owner).send(message)
  }
}
