/*
 * Realm transaction that updates the message owning action.attachment and deletes that attachment
 * if it is still valid, all in one write, then redisplays shared media for the presenter's
 * messageId, which must be non-null.
 */
package unnamed

import com.elrelix.chat_implementation.models.messages.Message

internal class DeleteMessageTransaction(private val action: AttachmentUploadConsumer2) : io.realm.Realm.Transaction {
    override fun execute(realm: io.realm.Realm) {
        // Set the message's type to 1 and remove the attachment
        val message = realm.where(Message::class.java).equalTo("id", action.attachment.messageId).findFirst()
        message?.typeId = 1
        if (action.attachment.isValid) {
            action.attachment.deleteFromRealm()
        }
        action.presenter.view.displaySharedMedia(SharedMediaRepository.getSharedMedia(action.presenter.messageId!!))
    }
}
