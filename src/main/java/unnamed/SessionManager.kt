/*
 * Sets up Signal protocol sessions with other users' devices, addressed by user id and device id.
 * buildSessionWithDevice and createSessionIfNeeded build a session only when the store has none
 * for that address. parseDeviceBody works from device records already fetched, while
 * createSessionIfNeeded fetches one device first. createSession loads the device lists of a user
 * and of the logged-in user and runs each device through DeviceSessionFetcher.
 */
package unnamed

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.Response
import com.elrelix.chat_implementation.models.e2ee.request.GetDeviceIdsRequest
import com.elrelix.chat_implementation.models.e2ee.response.Device
import com.elrelix.chat_implementation.models.e2ee.response.DevicesIdsResponse
import org.whispersystems.libsignal.IdentityKey
import org.whispersystems.libsignal.SessionBuilder
import org.whispersystems.libsignal.SignalProtocolAddress
import org.whispersystems.libsignal.ecc.Curve
import org.whispersystems.libsignal.state.PreKeyBundle

class SessionManager {

  /**
   * preKeyId 0 with a null prekey gives a bundle without a one-time prekey; keys are Base64
   * decoded and parsed from offset 0. A device with no key bundle or signed prekey throws.
   */
  internal fun buildPreKeyBundle(device: Device): PreKeyBundle {
    return PreKeyBundle(
        device.registrationId,
        device.id,
        0,
        null,
        device.keyBundle!!.signedPreKey!!.id,
        Curve.decodePoint(Base64Util.toByteArray(device.keyBundle.signedPreKey!!.key), 0),
        Base64Util.toByteArray(device.keyBundle.signedPreKey.signature),
        IdentityKey(Base64Util.toByteArray(device.keyBundle.identityPubKey), 0)
    )
  }

  private fun buildSessionWithDevice(
      userId: Int,
      deviceId: Int,
      bundle: PreKeyBundle
  ) {
    val sessionBuilder: SessionBuilder
    val address: SignalProtocolAddress
    address = SignalProtocolAddress(userId.toString(), deviceId)
    val mb = SignedPreKeyStoreImpl()
    // An existing session for the address is left untouched.
    if (!mb.containsSession(address)) {
      Logger2.info("TAG", "User doesn't have session with device " + deviceId)
      val signalStore = SignalStoreAdapter(
          PreKeyDatabaseStore(),
          SignedPreKeyStoreImpl(),
          PreferencesIdentityKeyStore(),
          SignedPreKeyStore2()
      )
      sessionBuilder = SessionBuilder(signalStore, address)
      // process throws on an invalid or untrusted key; the exception leaves parseDeviceBody and
      // the remaining devices in its list go unprocessed.
      sessionBuilder.process(bundle)
    }
  }

  private fun getDevicesByOwner(userId: Int): Observable<Response<DevicesIdsResponse>> {
    // Asks for the device ids of both the target user and the logged-in user.
    val request =
        GetDeviceIdsRequest(
            listOf(
                SimpleObject(userId.toString(), 0),
                SimpleObject(SessionPreferences.getLoggedUserId().toString(), 0)
            )
        )

    return MessengerTokenManager.getToken()
        .subscribeOn(Schedulers.io())
        .flatMap(DeviceIdsRequestMapper(request))
        .observeOn(AndroidSchedulers.mainThread())
        .map(DeviceListFilter)
        .flatMapIterable(DevicesIdsRequestMapper)
        .flatMap(DeviceSessionFetcher(this))
        .toList()
        .toObservable()
        .map(DevicesIdsMapper)
  }

  fun createSession(userId: Int) =
      getDevicesByOwner(userId)

  fun createSessionIfNeeded(deviceIdModel: DeviceId): Flowable<DeviceId> {
    val address: SignalProtocolAddress
    address = SignalProtocolAddress(deviceIdModel.owner.objectId, deviceIdModel.id)
    val mb = SignedPreKeyStoreImpl()
    if (!mb.containsSession(address)) {
      Logger2.info("TAG", "User doesn't have session with device " + deviceIdModel.id)
      return ServiceFactory.getApiService()
          .getDevice(deviceIdModel.id)
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .map(DeviceSessionCreator(this, address, deviceIdModel))
          .toFlowable(BackpressureStrategy.BUFFER)
    }
    // With a session already present the model is emitted at once, so callers get the same
    // Flowable type either way.
    return Flowable.just(deviceIdModel)
  }

  /**
   * Sessions are built on the calling thread during this call, not on subscription; an empty list
   * does no work and emits an empty list.
   */
  fun parseDeviceBody(userId: Int, devices: List<Device>): Observable<List<Device>> {
    var bundle: PreKeyBundle
    var deviceId: Int
    for (device in devices) {
      bundle = buildPreKeyBundle(device)
      deviceId = device.id
      buildSessionWithDevice(userId, deviceId, bundle)
    }
    return Observable.just(devices)
  }
}
