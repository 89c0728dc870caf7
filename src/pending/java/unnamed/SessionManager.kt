package unnamed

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
   * Builds a bundle with no one-time prekey (id 0, key null), so the session rests only on the
   * signed prekey and identity key. Throws if the key bundle or signed prekey is missing.
   */
  internal fun buildPreKeyBundle(device: Device): PreKeyBundle {
    return PreKeyBundle(
        device.registrationId,
        device.id,
        0,
        null,
        device.keyBundle!!.signedPreKey!!.id,
        Curve.decodePoint(KeyConverter.toByteArray(device.keyBundle.signedPreKey!!.key), 0),
        KeyConverter.toByteArray(device.keyBundle.signedPreKey.signature),
        IdentityKey(KeyConverter.toByteArray(device.keyBundle.identityPubKey), 0)
    )
  }

  private fun buildSessionWithDevice(
      userId: Int,
      deviceId: Int,
      bundle: PreKeyBundle
  ) {
    val sessionBuilder: SessionBuilder
    val address: SignalProtocolAddress
    // The Signal address is the user id as a string plus the device id; it must match how sessions
    // are looked up elsewhere.
    address = SignalProtocolAddress(userId.toString(), deviceId)
    val mb = SessionStore()
    // Skips devices that already have a session, so an existing session is never replaced by a
    // fresh bundle.
    if (!mb.containsSession(address)) {
      Logger2.info("TAG", "User doesn't have session with device " + deviceId)
      val signalStore = SignalStoreAdapter(
          PreKeyDatabaseStore(),
          SignedPreKeyStoreImpl(),
          PreferencesIdentityKeyStore(),
          SessionStore()
      )
      sessionBuilder = SessionBuilder(signalStore, address)
      // Processing the bundle writes the new session into the session store passed to the builder.
      sessionBuilder.process(bundle)
    }
  }

  private fun getDevicesByOwner(userId: Int): EventStream<ApiResponse<DevicesIdsResponse>> {
    // Asks for the devices of both the peer and the logged-in user, each with 0 as the second
    // field.
    val request =
        GetDeviceIdsRequest(
            listOf(
                SimpleObject(userId.toString(), 0),
                SimpleObject(SessionPreferences.getLoggedUserId().toString(), 0)
            )
        )

    // The network work runs on the io scheduler and the results are delivered on the main thread.
    // Each device gets its own session step before the results are gathered into one list.
    return ApiClient.getToken()
        .subscribeOn(Observer4.io())
        .flatMap(DeviceIdsRequestMapper(request))
        .observeOn(MainThreadScheduler.mainThread())
        .filter(DeviceListFilter.INSTANCE)
        .flatMapIterable(DevicesIdsRequestMapper.INSTANCE)
        .flatMap(DeviceSessionFetcher(this))
        .toList()
        .toObservable()
        .map(DevicesIdsMapper.INSTANCE)
  }

  fun createSession(userId: Int) =
      getDevicesByOwner(userId)

  fun createSessionIfNeeded(deviceIdModel: DeviceId): EventStream<DeviceId> {
    val address: SignalProtocolAddress
    // Here the address uses the owner's object id, while the other path uses the numeric user id.
    address = SignalProtocolAddress(deviceIdModel.owner.objectId, deviceIdModel.id)
    val mb = SessionStore()
    if (!mb.containsSession(address)) {
      Logger2.info("TAG", "User doesn't have session with device " + deviceIdModel.id)
      return ServiceFactory.getApiService()
          .getDevice(deviceIdModel.id)
          .subscribeOn(Observer4.io())
          .observeOn(MainThreadScheduler.mainThread())
          .map(DeviceSessionCreator(this, address, deviceIdModel))
    }
    // A session already exists, so the model is emitted at once and no request is made.
    return EventStream.just(deviceIdModel)
  }

  /**
   * Builds the sessions synchronously, one device after another. One bad bundle throws and stops
   * the rest.
   */
  fun parseDeviceBody(userId: Int, devices: List<Device>): EventStream<List<Device>> {
    var bundle: PreKeyBundle
    var deviceId: Int
    for (device in devices) {
      bundle = buildPreKeyBundle(device)
      deviceId = device.id
      buildSessionWithDevice(userId, deviceId, bundle)
    }
    return EventStream.just(devices)
  }
}
