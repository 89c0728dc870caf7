/*
 * Realm transaction for an attachment that cannot be used: it deletes the message that owns the
 * attachment, if one is found, and tells the user with a long toast.
 */
package unnamed

import android.widget.Toast
import com.elrelix.chat_implementation.models.messages.Attachment
import com.elrelix.chat_implementation.models.messages.Message
import io.realm.Realm

internal class InvalidAttachmentTransaction(private val attachment: Attachment?) : Realm.Transaction {

    override fun execute(realm: Realm) {
        // attachment must not be null; the message is matched on its id field.
        val message: Message? = realm.where(Message::class.java).equalTo("id", attachment!!.messageId).findFirst()
        message?.deleteFromRealm()
        ToastUtils.show(
            "The selected file appears to be unsupported or corrupted. Please select a different file.",
            Toast.LENGTH_LONG
        )
    }
}
