/*
 * Holds the "devices" array of a response as a list of DeviceId values.
 */
package com.elrelix.chat_implementation.models.e2ee.response

import androidx.annotation.Keep
import unnamed.SerializedName
import unnamed.DeviceId

@Keep
data class DevicesIdsResponse(
    @SerializedName("devices")
    val devices: List<DeviceId>
)
