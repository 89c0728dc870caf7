/*
 * Stores a contact as a Realm object keyed by userId, with serialized names on the server fields
 * and three further flags that have none. Equality and hash both rest on userId alone, and mapFrom
 * builds a contact from conversation details.
 */
package com.elrelix.chat_implementation.models

import com.elrelix.chat_implementation.models.conversation.ConversationDetails
import unnamed.RealmObject
import unnamed.SerializedName
import io.realm.annotations.PrimaryKey

/**
 * App representation of a contact, which can be mapped from conversation details
 */
open class ContactModel : RealmObject() {
    @SerializedName(value = "fullName")
    var fullName: String = ""
    @PrimaryKey
    @SerializedName(value = "userId")
    var userId: Int=0
    @SerializedName(value = "profilePicture")
    var profilePicture: String = ""
    @SerializedName(value = "jobTitle")
    var jobTitle: String?= ""
    @SerializedName(value = "isOnline")
    var isOnline: Boolean = false
    @SerializedName(value = "phoneNumber")
    var phoneNumber: String? = null

    var isDiscoveryItem: Boolean = false
    var isHeader: Boolean = false
    var isSelected: Boolean = false

    /**
     * Hash and equals both use userId only, so two contacts with userId 7 are equal even when
     * their names or online status differ.
     */
    override fun hashCode(): Int {
        return userId
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires an exact class match, so an instance of a subclass never equals a ContactModel.
        if (javaClass != other?.javaClass) return false
        other as ContactModel
        return userId == other.userId
    }

    override fun toString(): String {
        return "ContactModel(userId=$userId, fullName='$fullName', profilePicture='$profilePicture', jobTitle=$jobTitle, isOnline=$isOnline, phoneNumber=$phoneNumber, isDiscoveryItem=$isDiscoveryItem, isHeader=$isHeader, isSelected=$isSelected)"
    }

    companion object {
        fun mapFrom(conversationDetails: ConversationDetails) : ContactModel{
            val contactModel = ContactModel()
            contactModel.fullName = conversationDetails.name
            // Throws a NullPointerException when the conversation has no contact or when its
            // objectId or isOnline is null; jobTitle and phoneNumber keep their defaults.
            contactModel.userId = conversationDetails.contact?.objectId!!
            contactModel.profilePicture = conversationDetails.picture
            contactModel.isOnline = conversationDetails.contact?.isOnline!!
            contactModel.isDiscoveryItem = false
            contactModel.isHeader = false
            return contactModel
        }
    }
}
