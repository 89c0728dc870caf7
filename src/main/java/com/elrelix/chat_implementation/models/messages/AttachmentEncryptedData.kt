/*
 * Carries an encrypted attachment's key, IV, hash, MAC and HMAC key as strings that stay null
 * until set; toString prints each of them.
 */
package com.elrelix.chat_implementation.models.messages

import unnamed.RealmObject
import unnamed.SerializedName

open class AttachmentEncryptedData : RealmObject() {

    @SerializedName("encryptionKey")
    var encryptionKey: String? = null

    @SerializedName("iv")
    var iv: String? = null

    @SerializedName("hash")
    var hash: String? = null

    @SerializedName("MAC")
    var mac: String? = null

    @SerializedName("HMACKey")
    var hmacKey: String? = null

    override fun toString(): String {
        return "AttachmentEncryptedData(encryptionKey=$encryptionKey, iv=$iv, hash=$hash, " +
                "mac=$mac, hmacKey=$hmacKey)"
    }
}
