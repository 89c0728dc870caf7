/*
 * Holds a mail's encrypted payload; the JSON key "ciphertext" fills body, while counter and
 * signature may stay null.
 */
package com.elrelix.chat_implementation.models.e2ee.response

import androidx.annotation.Keep
import unnamed.SerializedName

@Keep
data class MailCipherText(
    @SerializedName("typeId")
    val typeId: Int = 0,

    @SerializedName("ciphertext")
    val body: String = "",

    @SerializedName("counter")
    val counter: Int? = null,

    @SerializedName("signature")
    val signature: String? = null,
)
