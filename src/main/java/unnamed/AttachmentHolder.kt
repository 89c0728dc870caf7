/*
 * Holds the attachments list serialized under the "attachments" key, starting empty.
 */
package unnamed

import com.elrelix.chat_implementation.models.messages.Attachment

class AttachmentHolder {
    @SerializedName("attachments")
    var attachments: List<Attachment> = ArrayList()
}
