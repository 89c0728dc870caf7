/*
 * Groups a key bundle, a registration id and a mobile device id into one serializable value, with
 * defaults for every field.
 */
package com.elrelix.chat_implementation.models.e2ee

import androidx.annotation.Keep
import unnamed.SerializedName

@Keep
data class DeviceRegistrationBody(
    @SerializedName("keyBundle") val keyBundle: DeviceRegistrationKeyBundle? = null,
    @SerializedName("registrationId") val registrationId: Int = 0,
    @SerializedName("mobileDeviceId") val mobileDeviceId: String = ""
)
