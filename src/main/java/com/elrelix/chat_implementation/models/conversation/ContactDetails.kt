/*
 * Extends the Contact fields with two blocking flags and a status, and can be converted back into
 * a Contact.
 */
package com.elrelix.chat_implementation.models.conversation

import unnamed.SerializedName
import unnamed.RealmObject

open class ContactDetails : RealmObject() {
    @SerializedName("objectId")
    var objectId = 0

    @SerializedName("objectTypeId")
    var objectTypeId = 0

    @SerializedName("isOnline")
    var isOnline = false

    @SerializedName("blockedByContact")
    var blockedByContact = false

    @SerializedName("contactBlocked")
    var contactBlocked = false

    @SerializedName("status")
    var status = 1

    /**
     * Only objectId, objectTypeId and isOnline are carried over. A round trip through Contact
     * therefore resets the blocking flags to false and the status to 1.
     */
    fun toContact(): Contact {
        val contact = Contact()
        contact.objectId = objectId
        contact.objectTypeId  = objectTypeId
        contact.isOnline = isOnline
        return contact
    }
}
