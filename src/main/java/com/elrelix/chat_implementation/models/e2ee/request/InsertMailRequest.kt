/*
 * Attaches an optional Mail to an integer device id; userId is nullable and has no SerializedName
 * annotation, so nothing sets its key explicitly.
 */
package com.elrelix.chat_implementation.models.e2ee.request

import androidx.annotation.Keep
import unnamed.SerializedName
import com.elrelix.chat_implementation.models.e2ee.response.Mail

@Keep
data class InsertMailRequest(
    @SerializedName("mail")
    val mail: Mail? = null,
    @SerializedName("deviceId")
    val deviceId: Int = 0,
    val userId: Int? = null
)
