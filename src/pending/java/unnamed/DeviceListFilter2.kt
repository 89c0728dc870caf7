package unnamed

import com.elrelix.chat_implementation.models.e2ee.response.Device

// Copies the device list without the current device
object DeviceListFilter : Function<List<Device>, Single<ArrayList<Device>>> {
    override fun apply(it: List<Device>): Single<ArrayList<Device>> {
        val devices = ArrayList<Device>()
        devices.addAll(it)
        // Removes only the first element equal to a Device built from the current device id,
        // relying on Device equality.
        devices.remove(Device(DeviceIdProvider.getDeviceId()))
        return Single.just(devices)
    }
}
