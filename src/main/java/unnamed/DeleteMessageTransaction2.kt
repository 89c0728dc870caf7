/*
 * Realm transaction that deletes an attachment and its parent message, then sends the refreshed
 * shared-media list to the presenter's view.
 */
package unnamed

import com.elrelix.chat_implementation.models.messages.Message
import io.realm.Realm

internal class DeleteMessageTransaction2(private val task: AttachmentDownloadConsumer2) : Realm.Transaction {

    override fun execute(realm: Realm) {
        try {
            val parent = realm.where(Message::class.java).equalTo("id", task.attachment.messageId).findFirst()
            // The parent is looked up by the attachment's message id and deleted only if it was
            // found and is still valid.
            if (parent != null && parent.isValid) {
                parent!!.deleteFromRealm()
            }

            if (task.attachment.isValid) {
                task.attachment.deleteFromRealm()
            }

            task.presenter.view
                    .displaySharedMedia(SharedMediaRepository.getSharedMedia(task.presenter.messageId!!))
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
}
