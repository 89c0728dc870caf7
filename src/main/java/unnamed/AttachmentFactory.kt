/*
 * Builds outgoing chat messages that carry one image, video or document attachment, or sends
 * existing messages, and passes them to ConversationSender with this factory as the
 * UploadCallback. buildMessage marks a message secure for one recipient id or for a list of group
 * members. buildAttachment adds new encryption keys to attachments of secure messages. On success
 * the first attachment takes the server's values and a MessageSentEvent is posted; failures are
 * recorded in Realm.
 */
package unnamed

import io.reactivex.android.schedulers.AndroidSchedulers
import io.realm.RealmList
import org.greenrobot.eventbus.EventBus

import android.content.Context
import android.net.Uri
import com.elrelix.chat_implementation.models.messages.Attachment
import com.elrelix.chat_implementation.models.messages.AttachmentEncryptedData
import com.elrelix.chat_implementation.models.messages.ChatUser
import com.elrelix.chat_implementation.models.messages.Message
import java.util.UUID

class AttachmentFactory(private val context: Context, private val conversationId: String) : UploadCallback {

    /**
     * Every caller passes message.isSecure, so whether keys are generated and attachment.isSecure
     * always agree.
     */
    private fun buildAttachment(message: Message, image: ImageItem, isSecure: Boolean): Attachment {
        val attachment = Attachment()
        attachment.isSecure = message.isSecure
        attachment.id = UUID.randomUUID().toString()
        attachment.name = UUID.randomUUID().toString()
        attachment.dateCreated = message.dateCreated
        attachment.messageId = message.id
        attachment.originalName = image.name
        attachment.conversationId = conversationId
        attachment.attachmentStatus = 1
        attachment.extension = image.extension
        attachment.mimeType = image.mimeType
        attachment.height = image.height
        attachment.width = image.width
        attachment.url = image.uri
        attachment.typeId = image.attachmentType

        // Until upload succeeds the thumbnail is the same url, so AttachmentAdapter2 has a url to
        // load; onUploadSuccess replaces both.
        attachment.thumbnailUrl = attachment.url

        if (isSecure) {
            val encryptedData = AttachmentEncryptedData()
            encryptedData.encryptionKey = Base64Util.toString(KeyGenerator.generateRandom32ByteKey())
            encryptedData.iv = Base64Util.toString(KeyGenerator.generateRandom16ByteKey())
            encryptedData.hmacKey = Base64Util.toString(KeyGenerator.generateRandom32ByteKey())
            encryptedData.hash = ""
            encryptedData.mac = ""
            attachment.encryptedData = encryptedData
        }

        return attachment
    }

    fun sendVideo(video: ImageItem, recipientId: Int = 0, toSecureUsersId: List<SimpleObject> = emptyList()) {

        val message = buildMessage(recipientId, toSecureUsersId)
        val attachment = buildAttachment(message, video, message.isSecure)
        val attachments = RealmList<Attachment>()
        attachments.add(attachment)
        message.attachments = attachments
        // The message is stored in Realm first; then a fresh ConversationSender uploads it and
        // reports back to this factory.
        ChatRealmRepository.getRealm().executeTransaction(MessageForwardAction(message))
        ConversationSender(this).upload(message)
    }

    fun sendImage(image: ImageItem, userId: Int = 0, toSecureUsersId: List<SimpleObject> = emptyList()) {
        val message = buildMessage(userId, toSecureUsersId)
        val attachment = buildAttachment(message, image, message.isSecure)
        val attachments = RealmList<Attachment>()
        attachments.add(attachment)
        message.attachments = attachments
        ChatRealmRepository.getRealm().executeTransaction(MessageForwardAction(message))
        ConversationSender(this).upload(message)
    }

    fun sendDocument(docPath: String, userId: Int = 0, toSecureUsersId: List<SimpleObject> = emptyList()) {
        val uri = Uri.parse(docPath)
        val message = buildMessage(userId, toSecureUsersId)
        val secure = message.isSecure
        // Unlike sendImage, nothing is stored or uploaded here directly; the attached result goes
        // to AttachmentUploadConsumer on the main thread, and errors go to LogErrorConsumer.
        GalleryRepository.attachDocument(message, secure, uri).observeOn(AndroidSchedulers.mainThread()).subscribe(AttachmentUploadConsumer(this, message), LogErrorConsumer)
    }

    fun sendMessage(message: Message, attachmentId: Int = 0, toSecureUsersId: List<SimpleObject> = emptyList()) {
        ChatRealmRepository.getRealm().executeTransaction(MessageSendAction(message))
        // The security fields are set on an unmanaged copy, so they reach the upload but not the
        // stored Realm object.
        val unmanagedMessage = ChatRealmRepository.getRealm().copyFromRealm(message)
        // attachmentId is used as the secure recipient id and, when above 0, takes precedence over
        // toSecureUsersId.
        if (attachmentId > 0) {
            unmanagedMessage.toSecureUserId = attachmentId
            unmanagedMessage.isSecure = true
        } else if (!toSecureUsersId.isEmpty()) {
            unmanagedMessage.isSecure = true
            unmanagedMessage.toSecureGroupMembers = toSecureUsersId
        }
        ConversationSender(this).upload(unmanagedMessage)
    }

    private fun buildMessage(secureUserId: Int, toSecureMembers: List<SimpleObject>): Message {
        val message = Message()
        message.id = UUID.randomUUID().toString()
        message.sentStatus = 1
        message.content = null
        message.chatUser = ChatUser.getMySender()
        message.clientMessageId = UUID.randomUUID().toString()
        message.conversationId = conversationId
        message.dateCreated = System.currentTimeMillis()
        // Example: (5, [a, b]) sets only toSecureUserId 5; (0, [a, b]) sets the group members; (0,
        // empty) leaves the message not secure.
        if (secureUserId > 0) {
            message.isSecure = true
            message.toSecureUserId = secureUserId
        } else if (!toSecureMembers.isEmpty()) {
            message.isSecure = true
            message.toSecureGroupMembers = toSecureMembers
        }

        return message
    }

    override fun onUploadSuccess(message: Message, uploadedAttachment: Attachment) {
        // Only the first attachment is updated, matching the single one that sendImage and
        // sendVideo add; an empty list throws.
        val attachment = message.attachments[0]!!
        attachment.thumbnailUrl = uploadedAttachment.thumbnailUrl
        attachment.url = uploadedAttachment.url
        attachment.name = uploadedAttachment.name
        attachment.extension = uploadedAttachment.extension
        attachment.typeId = uploadedAttachment.typeId
        attachment.attachmentStatus = 2

        // Type ids 4 and 0 drop the thumbnail even if the server sent one.
        if (attachment.typeId == 4 || attachment.typeId == 0) {
            attachment.thumbnailUrl = null
        }
        EventBus.getDefault().post(MessageSentEvent(message))

    }

    override fun onUploadFailure(e: Exception?, attachment: Attachment?) {
        // UploadException marks the attachment invalid through a Realm transaction; any other
        // failure sets the message status to 3 and requires a non-null attachment.
        if (e is UploadException) {
            ChatRealmRepository.getRealm().executeTransaction(InvalidAttachmentTransaction(attachment))
        } else {
            Logger2.error(TAG, "Error while uploading attachment, make it as failed on realm")
            ChatRealmRepository.updateMessageStatus(attachment!!.messageId, 3)
        }
    }

    companion object {

        val TAG = AttachmentFactory::class.java.getSimpleName()!!
    }
}
