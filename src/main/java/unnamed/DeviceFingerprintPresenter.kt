/*
 * Loads a selected user's devices from the API off the main thread and turns each one into a
 * numeric fingerprint text for the view. onSelect starts the request and hands the result to
 * DevicesResponseConsumer2 and any error to ErrorHandler3. showFingerprints pairs this device's id
 * and public identity key with each remote device's id and key, and builds one RegisteredDevice
 * per Device. Each request subscription goes into disposables, so the subscriptions can be
 * disposed together.
 */
package unnamed

import com.elrelix.chat_implementation.models.e2ee.response.Device
import com.elrelix.chat_implementation.models.e2ee.response.RegisteredDevice
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import org.whispersystems.libsignal.IdentityKey
import org.whispersystems.libsignal.fingerprint.NumericFingerprintGenerator

/**
 * Acts as a mediator between fingerprint calculations and the view.
 */
class DeviceFingerprintPresenter(val view:DeviceCallback):SelectionListener {
    /**
     * Holds each device request subscription so that all of them can be disposed in one call.
     */
    val disposables:CompositeDisposable = CompositeDisposable()
    override fun onSelect(userId: Int) {
        // The request runs on the io scheduler and the results arrive on the main thread, so the
        // consumers can touch the view.
        disposables.add(ServiceFactory.getApiService().getDevicesByOwner(
        0, "$userId")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(DevicesResponseConsumer2(this),
                ErrorHandler3(this)))

    }

    /**
     * Generates a display fingerprint from the local public identity key and
     * each device's identity key and id, then passes the devices to the view
     */
    fun showFingerprints(registeredDevices:List<Device>){

        // The iteration count given to the generator changes the digits produced.
        val generator = NumericFingerprintGenerator(1024)
        val fingerprints:ArrayList<RegisteredDevice> = ArrayList()
        for(dev in registeredDevices){
            val device = RegisteredDevice()
            device.id = dev.id
            // The local side is this device's E2EE id as bytes plus the stored public identity
            // key. The remote side is the device id as bytes plus its identity key decoded with
            // Base64Util at offset 0. A null keyBundle throws here.
            val fingerprint = generator.createFor(1, SessionPreferences.getE2eeDeviceId().toString().toByteArray(),
                PreferencesIdentityKeyStore().getPublicIdentityKey(), dev.id.toString().toByteArray(),
                IdentityKey(Base64Util.toByteArray(dev.keyBundle!!.identityPubKey), 0)).displayableFingerprint.displayText
            device.fingerPrint = fingerprint
            fingerprints.add(device)
        }
        // The view gets a new list in input order, one entry per device, and an empty list when no
        // devices came in.
        view.onDevicesLoaded(fingerprints)
    }


}
