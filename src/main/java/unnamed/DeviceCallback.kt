/*
 * Receives the loaded registered devices, or an error string when loading fails.
 */
package unnamed

import com.elrelix.chat_implementation.models.e2ee.response.RegisteredDevice

interface DeviceCallback {
    fun onDevicesLoaded(devices: List<RegisteredDevice>)
    fun onError(errorRes: String)
}
