/*
 * Batches InsertMailRequest entries under "mailRequests" in a mutable ArrayList that starts empty
 * when none is given.
 */
package com.elrelix.chat_implementation.models.e2ee.request

import androidx.annotation.Keep
import unnamed.SerializedName

@Keep
data class MultipleDeviceInsertMailRequest(
    @SerializedName("mailRequests")
    val mailRequests: ArrayList<InsertMailRequest> = arrayListOf()
)
