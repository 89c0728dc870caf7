package unnamed

import com.elrelix.chat_implementation.models.messages.Attachment
import com.elrelix.chat_implementation.models.messages.Message

/** Told by ConversationSender how an attachment's upload ended. */
interface UploadCallback {
    fun onUploadSuccess(message: Message, uploadedAttachment: Attachment)
    fun onUploadFailure(e: Exception?, attachment: Attachment?)
}
