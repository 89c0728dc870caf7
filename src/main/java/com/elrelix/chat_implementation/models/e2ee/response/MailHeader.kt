/*
 * Holds a mail's metadata; conversationId defaults to an empty string but still accepts null,
 * unlike sessionId, which defaults to null.
 */
package com.elrelix.chat_implementation.models.e2ee.response

import androidx.annotation.Keep
import unnamed.SerializedName

@Keep
data class MailHeader(
    @SerializedName("typeId")
    val typeId: Int = 0,

    @SerializedName("conversationId")
    val conversationId: String? = "",

    @SerializedName("sessionId")
    val sessionId: String? = null,

    @SerializedName("encryptionTypeId")
    val encryptionTypeId: Int = 0,
) {
    /**
     * Two separate code sets that both start at 0, so a value such as 1 means DELETE_MESSAGE or
     * GROUP_MESSAGE_ENCRYPTION depending on the set.
     */
    companion object {
        const val NORMAL_MESSAGE = 0
        const val DELETE_MESSAGE = 1
        const val CLEAR_HISTORY = 2
        const val SHARE_GROUP_KEY = 3

        const val SINGLE_MESSAGE_ENCRYPTION = 0
        const val GROUP_MESSAGE_ENCRYPTION = 1
    }
}
