/*
 * Stores a phone contact as a Realm object keyed by phoneContactId, with a state field whose
 * values 0, 1 and 2 are named by the companion constants and read through isNotSent, isBeingSent
 * and isSent. The companion builder makes a fixed entry with only a name and an image set.
 */
package com.elrelix.chat_implementation.models

import unnamed.RealmObject
import io.realm.annotations.PrimaryKey

open class PhoneContact : RealmObject() {
    @PrimaryKey
    var phoneContactId: String? = null
    var userId: Int = 0
    var name: String? = null
    var image: String? = null
    var phoneNumber: String? = null
    var email: String? = null
    var connected: Boolean = false
    var solaborateUser: Boolean = false
    var state: Int = 0
    var isSynced: Boolean = false

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        // After the class check, other is non-null, so the !! cannot throw; two contacts are equal
        // when id, phone number, name and email all match.
        val that = other as PhoneContact?
        return if (phoneContactId != that!!.phoneContactId) false
        else if (phoneNumber != that.phoneNumber) false
        else if (name != that.name) false
        else if (email != that.email) false
        else true
    }

    override fun hashCode(): Int {
        // Hashing only the id stays consistent with equals, since equal contacts share the same
        // id; a null id hashes to 0.
        return if (phoneContactId != null) phoneContactId!!.hashCode() else 0
    }

    val isNotSent: Boolean
        get() = state == NOT_SENT

    val isBeingSent: Boolean
        get() = state == SENDING

    val isSent: Boolean
        get() = state == SENT

    override fun toString(): String {
        return "PhoneContact(phoneContactId=$phoneContactId, userId=$userId, name=$name, image=$image, phoneNumber=$phoneNumber, email=$email, connected=$connected, solaborateUser=$solaborateUser, state=$state, isSynced=$isSynced)"
    }

    companion object {

        const val SENT = 2
        const val SENDING = 1
        const val NOT_SENT = 0

        /**
         * The result has a null phoneContactId and state 0, so isNotSent is true.
         */
        fun buildSolaborateContact(): PhoneContact {
            val contact = PhoneContact()
            contact.image = "https://media.example/companypictures-thumb/a63faf1d-adad-470b-8411-1a6e18c129e0.png"
            contact.name = "Teamtalk"
            return contact
        }
    }
}
