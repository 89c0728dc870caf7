/*
 * Holds a contact's id, type and online flag as a Realm object. It can be turned into a
 * ContactDetails by copying those three fields.
 */
package com.elrelix.chat_implementation.models.conversation

import unnamed.SerializedName
import unnamed.RealmObject

open class Contact : RealmObject() {
    @SerializedName("objectId")
    var objectId = 0

    @SerializedName("objectTypeId")
    var objectTypeId = 0

    @SerializedName("isOnline")
    var isOnline = false

    /**
     * The blocking flags and status are not set here, so they keep their defaults of false, false
     * and 1.
     */
    fun toContactDetails(): ContactDetails {
        val contactDetails = ContactDetails()
        contactDetails.objectId = objectId
        contactDetails.objectTypeId  = objectTypeId
        contactDetails.isOnline = isOnline
        return contactDetails
    }
}
