/*
 * Describes a message deletion within a conversation; the boolean property deleteForEveryOne is
 * serialized under the key "deleteForEveryone" and defaults to false.
 */
package com.elrelix.chat_implementation.models.e2ee.request

import androidx.annotation.Keep
import unnamed.SerializedName

@Keep
data class DeleteMailRequest(
    @SerializedName("messageId")
    val messageId: String = "",
    @SerializedName("deleteForEveryone")
    val deleteForEveryOne: Boolean = false,
    @SerializedName("conversationId")
    val conversationId: String = ""
)
