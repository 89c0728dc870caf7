/*
 * Copies the device list into a new ArrayList, drops the entry equal to this device's own E2EE id,
 * and emits the result as a single Flowable item.
 */
package unnamed

import com.elrelix.chat_implementation.models.e2ee.response.Device
import io.reactivex.functions.Function
import io.reactivex.Flowable

object DeviceListFilter3 : Function<List<Device>, Flowable<ArrayList<Device>>> {

    override fun apply(devices: List<Device>): Flowable<ArrayList<Device>> {
        val filtered = arrayListOf<Device>()
        // Copying leaves the caller's list unchanged by the removal below.
        filtered.addAll(devices)
        // Leave out this device itself
        filtered.remove(Device(SessionPreferences.getE2eeDeviceId()))
        return Flowable.just(filtered)
    }
}
