package unnamed

import com.elrelix.chat_implementation.models.messages.Attachment

/**
 * Callback for a chosen attachment; null may be delivered.
 */
interface AttachmentCallback {
    fun onAttachment(attachment: Attachment?)
}
