/*
 * Holds the "devices" array of a response, parsed into Device objects.
 */
package com.elrelix.chat_implementation.models.e2ee.response

import androidx.annotation.Keep
import unnamed.SerializedName

@Keep
data class DevicesResponse(
    @SerializedName("devices")
    val devices: List<Device>
)
