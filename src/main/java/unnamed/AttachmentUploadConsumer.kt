/*
 * Takes one attachment from an Rx stream and stores it on the message. It then runs a Realm
 * transaction with this consumer and uploads the message through ConversationSender.
 */
package unnamed

import com.elrelix.chat_implementation.models.messages.Attachment
import com.elrelix.chat_implementation.models.messages.Message
import io.reactivex.functions.Consumer
import io.realm.RealmList

class AttachmentUploadConsumer(private val owner: AttachmentFactory,
                               val message: Message) : Consumer<Attachment> {

  @Throws(Exception::class)
  override fun accept(attachment: Attachment) {
    val list = RealmList<Attachment>()
    list.add(attachment)

    // This replaces any earlier attachments instead of appending, so the message carries only this
    // one.
    message.attachments = list

    ChatRealmRepository.getRealm().executeTransaction(ExecuteActionCallback(this))

    ConversationSender(owner).upload(message)
  }
}
