/*
 * Identifies who sent a mail by a device number plus an object id and object type code.
 */
package com.elrelix.chat_implementation.models.e2ee.response

import androidx.annotation.Keep
import unnamed.SerializedName

@Keep
data class MailSender(
    @SerializedName("deviceId")
    val deviceId: Int = 0,

    @SerializedName("objectId")
    val objectId: String = "",

    @SerializedName("objectTypeId")
    val objectTypeId: Int = 0,
)
