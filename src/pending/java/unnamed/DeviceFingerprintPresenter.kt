package unnamed

import com.elrelix.chat_implementation.models.e2ee.response.Device
import com.elrelix.chat_implementation.models.e2ee.response.RegisteredDevice
import org.whispersystems.libsignal.IdentityKey

/**
 * Acts as a mediator between fingerprint calculations and the view.
 */
class DeviceFingerprintPresenter(private val view:DeviceCallback):SelectionListener {
    val disposables:bXb = bXb()
    override fun onSelect(userId: Int) {
        disposables.b(ServiceFactory.getApiService().getDevicesByOwner(
        0, "$userId")
            .b(_Zb.b())
            .a(_Wb.a())
            .a(DevicesResponseConsumer2(this),
                ErrorHandler3(this)))

    }

    /**
     * Generates a display fingerprint from the local public identity key and
     * each device's identity key and id, then passes the devices to the view
     */
    fun showFingerprints(registeredDevices:List<Device>){

        val generator:DisplayFingerprintGenerator = DisplayFingerprintGenerator(1024)
        val fingerprints:ArrayList<RegisteredDevice> = ArrayList()
        for(dev in registeredDevices){
            val device = RegisteredDevice()
            device.id = dev.id
            val fingerprint = generator.getDisplayFingerprint(SessionPreferences.getDeviceId().toString(),
                PreferencesIdentityKeyStore().getPublicIdentityKey(), dev.id.toString(),
                IdentityKey(Base64Util.toByteArray(dev.keyBundle!!.identityPubKey), 0))
            device.fingerPrint = fingerprint
            fingerprints.add(device)
        }
        view.onDevicesLoaded(fingerprints)
    }


}
