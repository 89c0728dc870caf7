/*
 * Rx mapping step that passes the device id list through; apply delegates to requireDeviceIds,
 * which returns its argument unchanged.
 */
package unnamed
import io.reactivex.functions.Function as RxFunction

object DeviceIdListValidator : RxFunction<List<DeviceId>, List<DeviceId>> {
    fun requireDeviceIds(deviceIds: List<DeviceId>): List<DeviceId> {
        return deviceIds
    }

    override fun apply(deviceIds: List<DeviceId>): List<DeviceId> {
        return requireDeviceIds(deviceIds)
    }


}
