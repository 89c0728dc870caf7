/*
 * Holds the full conversation record: Conversation's fields plus support data and the contact's
 * blocking state. mapFrom converts a Conversation back, turning Contact into ContactDetails and
 * sharing the same LastActivity instance. Neither support nor draftMessage is filled by that
 * conversion. isPrivateConversation treats typeId 0 as a private chat.
 */
package com.elrelix.chat_implementation.models.conversation

import unnamed.SerializedName
import unnamed.RealmObject
import io.realm.annotations.PrimaryKey

open class ConversationDetails : RealmObject() {
    @PrimaryKey
    @SerializedName("id")
    var id = ""

    @SerializedName("typeId")
    var typeId = 0

    @SerializedName("unreadMessagesCount")
    var unreadMessagesCount = 0

    @SerializedName("name")
    var name = ""

    @SerializedName("picture")
    var picture = ""

    @SerializedName("isPinned")
    var isPinned = false

    var lastActivity: LastActivity? = null

    @SerializedName("isCleared")
    var isCleared = false

    @SerializedName("isActive")
    var isActive = true

    @SerializedName("muteEndDate")
    var muteEndDate: Long = 0

    @SerializedName("contact")
    var contact: ContactDetails? = null

    /**
     * mapFrom never sets this field, so it stays null after converting from a Conversation.
     */
    @SerializedName("support")
    var support: Support? = null

    @SerializedName("isSecret")
    var isSecret = false

    var draftMessage: String = ""

    /**
     * typeId defaults to 0, so a new instance reports true until typeId is assigned.
     */
    val isPrivateConversation: Boolean
        get() = typeId == 0

    companion object {
        fun mapFrom(conversation: Conversation): ConversationDetails {
            val conversationDetails = ConversationDetails()
            conversationDetails.id = conversation.id
            conversationDetails.typeId = conversation.typeId
            conversationDetails.name = conversation.name
            conversationDetails.picture = conversation.picture
            conversationDetails.isActive = conversation.isActive
            conversationDetails.isCleared = conversation.isCleared
            // The rebuilt contact has blocking flags false and status 1, because Contact carries
            // none of these values.
            conversationDetails.contact = conversation.contact?.toContactDetails()
            // The LastActivity is shared by reference, and unlike Conversation.mapFrom its
            // conversationId is not rewritten here.
            conversationDetails.lastActivity = conversation.lastActivity
            conversationDetails.isPinned = conversation.isPinned
            conversationDetails.muteEndDate = conversation.muteEndDate
            conversationDetails.unreadMessagesCount = conversation.unreadMessagesCount
            conversationDetails.isSecret = conversation.isSecret
            return conversationDetails
        }
    }
}
