/*
 * Builds an Attachment for a message from a document's content URI, reading date added, display
 * name and MIME type from one content resolver query. As an RxJava Function, it receives the
 * ContentResolver when the stream applies it. When secure is set, it also attaches newly generated
 * Base64-encoded key material. If the query returns no cursor, the attachment keeps only its
 * default field values.
 */
package unnamed

import io.reactivex.functions.Function

import android.content.ContentResolver
import android.net.Uri
import android.provider.MediaStore.MediaColumns.DATE_ADDED
import android.provider.MediaStore.MediaColumns.DISPLAY_NAME
import android.provider.MediaStore.MediaColumns.MIME_TYPE
import com.elrelix.chat_implementation.models.messages.Attachment
import com.elrelix.chat_implementation.models.messages.AttachmentEncryptedData
import com.elrelix.chat_implementation.models.messages.Message
import java.util.UUID

internal class AttachmentFromUri(private val documentUri: Uri, private val secure: Boolean, private val message: Message) : Function<ContentResolver, Attachment> {
    override fun apply(contentResolver: ContentResolver): Attachment {
        val cursor = contentResolver.query(documentUri, GalleryRepository.projection, null, null, null)
        val attachment = Attachment()
        // use closes the cursor when the block ends, including when getColumnIndexOrThrow throws
        // because the projection lacks one of the columns.
        cursor?.use {
            cursor.moveToFirst()
            val dateCreated = cursor.getLong(cursor.getColumnIndexOrThrow(DATE_ADDED))
            val name = cursor.getString(cursor.getColumnIndexOrThrow(DISPLAY_NAME))
            val extension = FilePicker.sanitize(name)
            val type = cursor.getString(cursor.getColumnIndexOrThrow(
                MIME_TYPE))
            val mime = if (type.isNullOrEmpty()) "application/*" else type
            attachment.isSecure = secure
            attachment.originalName = name
            attachment.dateCreated = dateCreated
            // id and name come from two separate random UUIDs, so the stored name never carries
            // the display name, which is kept in originalName instead.
            attachment.id = UUID.randomUUID().toString()
            attachment.name = UUID.randomUUID().toString()
            attachment.extension = extension
            attachment.url = documentUri.toString()
            attachment.mimeType = mime
            attachment.messageId = message.id
            attachment.conversationId = message.conversationId
            attachment.thumbnailUrl = null
            attachment.attachmentStatus = 1
            attachment.typeId = 0
            if (secure) {
                val attachmentEncryptedData = AttachmentEncryptedData()
                // The encryption key and the HMAC key are 32 random bytes each and the IV is 16
                // bytes, all stored as Base64 strings.
                attachmentEncryptedData.encryptionKey = Base64Util.toString(KeyGenerator.generateRandom32ByteKey())
                attachmentEncryptedData.iv = Base64Util.toString(KeyGenerator.generateRandom16ByteKey())
                attachmentEncryptedData.hmacKey = Base64Util.toString(KeyGenerator.generateRandom32ByteKey())
                attachmentEncryptedData.hash = ""
                attachmentEncryptedData.mac = ""
                attachment.encryptedData = attachmentEncryptedData
            }
        }
        return attachment
    }
}
