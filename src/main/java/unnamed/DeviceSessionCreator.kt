package unnamed

import io.reactivex.functions.Function
import org.whispersystems.libsignal.SessionBuilder
import org.whispersystems.libsignal.SignalProtocolAddress
import retrofit2.Response

/**
 * Builds the session with a device from its fetched key bundle, under the given address, and
 * passes the device id model on. Throws if the response has no body.
 */
class DeviceSessionCreator(
    private val manager: SessionManager,
    private val address: SignalProtocolAddress,
    private val deviceIdModel: DeviceId
) : Function<Response<DeviceResponse>, DeviceId> {
    override fun apply(response: Response<DeviceResponse>): DeviceId {
        val bundle = manager.buildPreKeyBundle(response.body()!!.device)
        val signalStore = SignalStoreAdapter(
            PreKeyDatabaseStore(),
            SignedPreKeyStoreImpl(),
            PreferencesIdentityKeyStore(),
            SignedPreKeyStore2()
        )
        SessionBuilder(signalStore, address).process(bundle)
        return deviceIdModel
    }
}
