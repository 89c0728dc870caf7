/*
 * Carries a single integer deviceId that defaults to 0.
 */
package com.elrelix.chat_implementation.models.e2ee

import androidx.annotation.Keep
import unnamed.SerializedName

@Keep
data class DeviceRegistrationResponse(
    @SerializedName("deviceId") val deviceId: Int = 0
)
