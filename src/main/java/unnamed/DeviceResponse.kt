/*
 * Holds the Device read from a response's "device" JSON field.
 */
package unnamed

import com.elrelix.chat_implementation.models.e2ee.response.Device

data class DeviceResponse(
    @SerializedName("device") val device: Device
)
