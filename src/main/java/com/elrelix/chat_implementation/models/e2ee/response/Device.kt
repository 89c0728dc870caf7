package com.elrelix.chat_implementation.models.e2ee.response

import androidx.annotation.Keep
import unnamed.SerializedName
import com.elrelix.chat_implementation.models.e2ee.DeviceRegistrationKeyBundle

@Keep
data class Device(
    @SerializedName("id")
    val id: Int,
    @SerializedName("keyBundle")
    val keyBundle: DeviceRegistrationKeyBundle? = null,
    @SerializedName("registrationId")
    val registrationId: Int = 0
) {
    // Devices are identified by their id alone.
    override fun equals(other: Any?): Boolean {
        // Null and any other type are never equal, so compare only Device instances.
        if (other !is Device) return false
        return id == other.id
    }

    /**
     * Hash matches equals: built from id alone, so keyBundle and registrationId never affect set
     * or map lookups.
     */
    override fun hashCode(): Int {
        return id.hashCode()
    }
}
