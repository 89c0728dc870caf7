/*
 * Represents a conversation list entry stored in Realm. Two entries count as the same conversation
 * when both id and typeId match. mapFrom builds an entry from a ConversationDetails: it copies
 * most fields, turns the nested ContactDetails into a Contact, and stamps the shared LastActivity
 * with the conversation id. Support and draftMessage are not copied, so a mapped Conversation
 * starts with an empty draft.
 */
package com.elrelix.chat_implementation.models.conversation

import unnamed.SerializedName
import unnamed.RealmObject
import io.realm.annotations.PrimaryKey

open class Conversation : RealmObject() {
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

    @SerializedName("lastActivity")
    var lastActivity: LastActivity? = null

    @SerializedName("isCleared")
    var isCleared = false

    @SerializedName("isActive")
    var isActive = true

    @SerializedName("muteEndDate")
    var muteEndDate: Long = 0

    @SerializedName("contact")
    var contact: Contact? = null

    @SerializedName("isSecret")
    var isSecret = false

    /**
     * This field has no serialized name and mapFrom never sets it, so it stays empty unless it is
     * assigned directly.
     */
    var draftMessage: String = ""

    /**
     * Equality needs the same runtime class plus matching id and typeId. All other fields, such as
     * name, unread count or pinned state, are ignored.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (javaClass != other?.javaClass) {
            return false
        }
        val conversation = other as Conversation
        if (id != conversation.id) {
            return false
        }
        return typeId == conversation.typeId
    }

    /**
     * Uses the same two fields as equals, so equal objects hash alike. For example, id "a" (hash
     * 97) with typeId 2 gives 31 * 97 + 2 = 3009.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + typeId
        return result
    }

    override fun toString(): String {
        return "Conversation(id='$id', typeId=$typeId, unreadMessagesCount=$unreadMessagesCount, " +
                "name='$name', picture='$picture', isPinned=$isPinned, lastActivity=$lastActivity, " +
                "isCleared=$isCleared, isActive=$isActive, muteEndDate=$muteEndDate, contact=$contact, " +
                "isSecret=$isSecret, draftMessage='$draftMessage')"
    }

    companion object {
        fun mapFrom(conversationDetails: ConversationDetails): Conversation {
            val conversation = Conversation()
            conversation.id = conversationDetails.id
            conversation.typeId = conversationDetails.typeId
            conversation.name = conversationDetails.name
            conversation.picture = conversationDetails.picture
            conversation.isActive = conversationDetails.isActive
            conversation.isCleared = conversationDetails.isCleared
            // A null contact stays null. Otherwise a new Contact is built, and the contact's
            // blocking flags and status are dropped.
            conversation.contact = conversationDetails.contact?.toContact()
            // The same LastActivity instance is assigned, not a copy. Setting its conversationId
            // on the next line therefore also changes the object that conversationDetails holds.
            conversation.lastActivity = conversationDetails.lastActivity
            conversation.lastActivity?.conversationId = conversationDetails.id
            conversation.isPinned = conversationDetails.isPinned
            conversation.muteEndDate = conversationDetails.muteEndDate
            conversation.unreadMessagesCount = conversationDetails.unreadMessagesCount
            conversation.isSecret = conversationDetails.isSecret
            return conversation
        }
    }
}
