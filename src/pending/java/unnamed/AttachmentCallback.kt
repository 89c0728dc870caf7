package unnamed

import com.elrelix.chat_implementation.models.messages.Attachment

/**
 * Callback with an attachment list overload and two signals without arguments.
 */
interface AttachmentCallback {
    fun a(attachments: List<Attachment>)

    fun a()

    fun b()
}
