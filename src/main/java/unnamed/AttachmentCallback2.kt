package unnamed

import com.elrelix.chat_implementation.models.messages.Attachment

/**
 * Callback for the attachment that is now on screen.
 */
interface AttachmentCallback2 {
    fun showAttachment(attachment: Attachment)
}
