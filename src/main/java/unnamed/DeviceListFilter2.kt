/*
 * Works as an RxJava function that turns a device list into a single-item Observable holding a new
 * ArrayList, so the caller's list is never changed.
 */
package unnamed

import com.elrelix.chat_implementation.models.e2ee.response.Device
import io.reactivex.Observable
import io.reactivex.functions.Function

// Copies the device list without the current device
object DeviceListFilter2 : Function<List<Device>, Observable<ArrayList<Device>>> {
    override fun apply(it: List<Device>): Observable<ArrayList<Device>> {
        val devices = ArrayList<Device>()
        devices.addAll(it)
        // Removal depends on Device's equals matching an instance built only from the stored
        // device id. Only the first equal entry is dropped, and nothing changes if none matches.
        devices.remove(Device(SessionPreferences.getE2eeDeviceId()))
        return Observable.just(devices)
    }
}
