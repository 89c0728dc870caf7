/*
 * Holds a sender key along with the conversation id, session id and device id it is tied to, plus
 * a flag that starts false. primaryKey is the stored key and has no default value.
 */
package com.elrelix.chat_implementation.models.e2ee

import androidx.annotation.Keep
import unnamed.RealmObject
import io.realm.annotations.PrimaryKey

@Keep
open class GroupSession: RealmObject()
{
    @PrimaryKey
    var primaryKey: String? = null

    var conversationId: String? = null

    var sessionId: String? = ""

    var deviceId: Int? = null

    var senderKey: SenderKey? = null

    var didISentMySessionKeys: Boolean = false


    override fun toString() = "GroupSession(conversationId=$conversationId, deviceId=$deviceId, senderKey=$senderKey)"
}
