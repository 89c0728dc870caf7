package unnamed

import com.elrelix.chat_implementation.models.e2ee.response.Device
import io.reactivex.functions.Function

object DeviceListFilter3 : Function<List<Device>, FWb<ArrayList<Device>>> {

    override fun apply(devices: List<Device>): FWb<ArrayList<Device>> {
        val filtered = arrayListOf<Device>()
        // Copies the input so the caller's list is never changed.
        filtered.addAll(devices)
        // Leave out this device itself
        filtered.remove(Device(SessionPreferences.e2eeDeviceId))
        return FWb.b(filtered)
    }
}
