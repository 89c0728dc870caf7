/*
 * Carries a conversation id, serialized under the "conversationId" key, with a default value.
 */
package com.elrelix.chat_implementation.models.e2ee.request

import androidx.annotation.Keep
import unnamed.SerializedName

@Keep
data class ClearHistoryRequest(
    @SerializedName("conversationId")
    val conversationId: String = ""
)
