/*
 * Holds one chat message as a Realm object, with @SerializedName keys naming its transport fields,
 * plus local display and state flags. mapFrom turns a MessageModel event into a message marked as
 * an event. The show-on-right, profile-picture and chat-time helpers read the sender, conversation
 * details and group flags. Equality and hashing use only id, typeId and sentStatus, so two copies
 * differing in content or flags still compare equal.
 */
package com.elrelix.chat_implementation.models.messages

import com.elrelix.chat_implementation.models.conversation.ConversationDetails
import unnamed.MessageModel
import io.realm.RealmList
import io.realm.annotations.Ignore
import io.realm.annotations.PrimaryKey
import unnamed.RealmObject
import unnamed.SerializedName
import unnamed.SimpleObject
import unnamed.Translation

open class Message : RealmObject() {
    /**
     * Realm primary key, so a second message saved with the same id refers to the same stored
     * record; it starts empty until set.
     */
    @PrimaryKey
    @SerializedName("id")
    var id: String = ""

    @SerializedName("typeId")
    var typeId: Int = 0

    @SerializedName("content")
    var content: String? = null

    @SerializedName("clientMessageId")
    var clientMessageId: String = ""

    @SerializedName("mentions")
    var mentions: RealmList<Mention> = RealmList()

    @SerializedName("attachments")
    var attachments: RealmList<Attachment> = RealmList()

    @SerializedName("links")
    var links: RealmList<Link> = RealmList()

    @SerializedName("sender")
    var chatUser: ChatUser? = null

    @SerializedName("dateCreated")
    var dateCreated: Long = 0L

    var conversationId: String = ""
    var isEventMessage = false
    /**
     * Starts at 1 and is one of the three fields that equals and hashCode compare.
     */
    var sentStatus: Int = 1
    var isSecure: Boolean = false

    var isFirstInMessageGroup: Boolean = false

    var isLastInMessageGroup: Boolean = false

    @Ignore
    var translation: Translation? = null

    var isSearched: Boolean = false

    var toSecureUserId: Int? = null

    @Ignore
    var toSecureGroupMembers: List<SimpleObject>? = null

    companion object {
        /**
         * Copies only id, content, owner and dateCreated. typeId stays 0, sentStatus stays 1 and
         * conversationId stays empty. isEventMessage is forced true to tell these apart from
         * ordinary messages.
         */
        fun mapFrom(event: MessageModel): Message {
            val message = Message()
            message.id = event.id
            message.content = event.content
            message.isEventMessage = true
            message.chatUser = ChatUser.mapFrom(event.owner)
            message.dateCreated = event.dateCreated
            return message
        }
    }

    fun isDeletedForEveryone(): Boolean {
        // Reports true only when typeId is exactly 1.
        return typeId == 1
    }

    /**
     * Compares ids as strings, so activeUserId is converted with toString first. chatUser must be
     * non-null, and in support chats support.client must be non-null too, or the !! calls throw.
     */
    fun shouldShowInRightSide(activeUserId: Int, conversationDetails: ConversationDetails): Boolean {

        // In support conversations, a message goes left only when the sender or the viewer is the support client
        return if (conversationDetails.support != null) {
            // Example: the client id is "7", the viewer is 7 and the sender is "9". The sender is
            // not the viewer, and the viewer is the client, so !(false || true) gives false and
            // the message goes left.
            chatUser!!.objectId == activeUserId.toString() || !(chatUser!!.objectId == conversationDetails.support!!.client!!.objectId || activeUserId.toString() == conversationDetails.support!!.client!!.objectId)
        } else {
            chatUser!!.objectId == activeUserId.toString()
        }
    }

    fun shouldShowProfilePicture(): Boolean {
        // Returns isFirstInMessageGroup unchanged.
        return if (isFirstInMessageGroup) {
            true
        } else {
            false
        }
    }

    fun shouldShowChatTime(): Boolean {
        // Returns isLastInMessageGroup unchanged.
        return if (isLastInMessageGroup) {
            true
        } else {
            false
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Message

        // Only these three fields decide equality, so an edited content or a new group flag leaves
        // two messages equal.
        if (id != other.id) return false
        if (typeId != other.typeId) return false
        if (sentStatus != other.sentStatus) return false

        return true
    }

    override fun hashCode(): Int {
        // Uses the same three fields as equals, keeping hash codes consistent with equality.
        var result = id.hashCode()
        result = 31 * result + typeId
        result = 31 * result + sentStatus
        return result
    }


    override fun toString(): String {
        return "Message(id='$id', typeId=$typeId, content=$content, clientMessageId='$clientMessageId', mentions=$mentions, attachments=$attachments, chatUser=$chatUser, dateCreated=$dateCreated, conversationId='$conversationId', isEventMessage=$isEventMessage, sentStatus=$sentStatus, isSecure=$isSecure, isFirstInMessageGroup=$isFirstInMessageGroup, isLastInMessageGroup=$isLastInMessageGroup, translation=$translation, isSearched=$isSearched, toSecureUserId=$toSecureUserId, toSecureGroupMembers=$toSecureGroupMembers)"
    }


}
