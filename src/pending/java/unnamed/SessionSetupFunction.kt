/*
 * Maps a device response to the given participant. If response.d() is true, it first builds a
 * Signal session with the remote device.
 */
package unnamed

import com.elrelix.chat_implementation.models.e2ee.response.Device
import org.whispersystems.libsignal.SessionBuilder
import org.whispersystems.libsignal.SignalProtocolAddress
import org.whispersystems.libsignal.state.PreKeyBundle

class SessionSetupFunction(
    private val sessionManager: SessionManager,
    private val remoteAddress: SignalProtocolAddress,
    private val deviceIdModel: Participant?
) :
    sXb<xlc<DeviceResponse>, Participant?> {
    override fun apply(response: xlc<DeviceResponse>): Participant? {
        // The same deviceIdModel is returned whether or not a session was set up.
        if (response.d())
        {
            // a() is forced non-null, so a null payload throws here.
            val device: Device = response.a()!!.getDevice()
            val bundle: PreKeyBundle = sessionManager.buildPreKeyBundle(device)
            // The store is built from fresh instances on each call, and SessionBuilder writes the
            // new session into the SessionStore passed here.
            val signalProtocolStore: SignalStoreAdapter = SignalStoreAdapter(
                PreKeyStore2(),
                SignedPreKeyStore2(),
                KeyGenerator(),
                SessionStore()
            )
            val sessionBuilder = SessionBuilder(
                signalProtocolStore,
                remoteAddress
            )
            // Processing the bundle sets up the session for remoteAddress. libsignal throws
            // InvalidKeyException or UntrustedIdentityException if the bundle is rejected.
            sessionBuilder.process(bundle)
        }
        return deviceIdModel
    }
}
