/*
 * Rx map step that passes a device id list through; validateDeviceIds returns the same list it
 * receives.
 */
package unnamed

import io.reactivex.functions.Function

object DeviceIdsMapper2 : Function<List<DeviceId>, List<DeviceId>> {
    override fun apply(deviceIds: List<DeviceId>): List<DeviceId> {
        return validateDeviceIds(deviceIds)
    }

    fun validateDeviceIds(deviceIds: List<DeviceId>): List<DeviceId> {
        return deviceIds
    }
}
