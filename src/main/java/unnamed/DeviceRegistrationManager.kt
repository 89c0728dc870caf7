/*
 * Builds an end-to-end encryption device registration and sends it, and also sends a device
 * unregistration. registerDevice wipes stored key material and generates an identity key pair, pre
 * keys, a signed pre key and a registration id. It turns the public parts into Base64 strings
 * inside a DeviceRegistrationKeyBundle and sends the bundle with the device id once a token
 * arrives. unRegisterDevice sends the stored device id in the same token-first way. The private
 * helpers only read records and encode keys, signatures and ids; they store nothing.
 */
package unnamed

import okhttp3.ResponseBody
import retrofit2.Response
import com.elrelix.chat_implementation.models.e2ee.DeviceRegistrationBody
import com.elrelix.chat_implementation.models.e2ee.DeviceRegistrationKeyBundle
import com.elrelix.chat_implementation.models.e2ee.DeviceRegistrationResponse
import com.elrelix.chat_implementation.models.e2ee.PreKeyRequest
import com.elrelix.chat_implementation.models.e2ee.SignedPreKeyRequest

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.whispersystems.libsignal.IdentityKeyPair
import org.whispersystems.libsignal.state.PreKeyRecord
import org.whispersystems.libsignal.state.SignedPreKeyRecord

object DeviceRegistrationManager {
    /**
     * Key clearing, key generation and building the body run at call time on the caller's thread.
     * Only the work inside the returned Flowable waits for subscription.
     */
    fun registerDevice(): Flowable<Response<DeviceRegistrationResponse>> {
        // Clearing comes before generation, so no earlier identity, pre key, signed pre key or
        // session state is left once the new keys exist.
        clearAllKeys()
        val identityKeyStore = PreferencesIdentityKeyStore()
        val preKeysToGenerate = 0
        val identityKeyPair = identityKeyStore.generateIdentityKeyPair()
        val preKeyStore = PreKeyDatabaseStore()
        val signedPreKeyStore = SignedPreKeyStore2()
        val preKeys: List<PreKeyRecord> = preKeyStore.generatePreKeys(preKeysToGenerate)
        val signedPreKey = signedPreKeyStore.generateSignedPreKeys(identityKeyPair)
        val registrationId = PreferencesIdentityKeyStore().generateRegistrationId()


//        Map the pre key
        this.getPublicPreKeys(preKeys)
        //        Map public signed key
        val publicSignedPreKey = getPublicSignedPreKey(signedPreKey)
//        generate public Identity Key
        val keyBundle =
            getPublicKeyBundle(identityKeyPair, ArrayList(), publicSignedPreKey)
        val dv = ChatApplication.instance.uniqueDeviceId
        val deviceRegistrationBody = DeviceRegistrationBody(keyBundle, registrationId, dv)
        // The token is fetched on the io scheduler and handed, together with the body, to
        // DeviceRegistrationFunction. DeviceRegistrationMapper then maps that result to the
        // response type.
        return TokenManager.getToken()
            .subscribeOn(Schedulers.io())
            .flatMap(DeviceRegistrationFunction(deviceRegistrationBody))
            .map(DeviceRegistrationMapper)
            .subscribeOn(Schedulers.io())

    }

    /**
     * Reads the device id saved in session preferences and sends it once a token is available.
     * Because of the observeOn before it, KeyResetMapper runs on the main thread. Stored keys are
     * not cleared here.
     */
    fun unRegisterDevice(): Flowable<Response<ResponseBody>> {
        val dv = SessionPreferences.getE2eeDeviceId()
        return TokenManager.getToken()
            .subscribeOn(Schedulers.io())
            .flatMap(DeviceSessionMapper(dv))
            .observeOn(AndroidSchedulers.mainThread())
            .map(KeyResetMapper)

    }

    /**
     * Removes the four e2ee preference entries, each in its own edit that apply writes to disk
     * asynchronously. Then it empties the pre key, signed pre key, session and group session
     * stores.
     */
    internal fun clearAllKeys() {
        SessionPreferences.getAppPreferences().edit().remove("e2ee_public_identity_key")
            .apply()
        SessionPreferences.getAppPreferences().edit().remove("e2ee_private_identity_key")
            .apply()
        SessionPreferences.getAppPreferences().edit()
            .remove("e2ee_registration_id")
            .apply()
        SessionPreferences.getAppPreferences().edit().remove("e2ee_device_id")
            .apply()
        PreKeyDatabaseStore().clearPreKeys()
        SignedPreKeyStore2().clearSignedPreKeys()
        SignedPreKeyStoreImpl().clearSessions()
        GroupSessionStore().clearAllSessions()
    }

    /**
     * Encodes the serialized public identity key as Base64; the private key is never read. The pre
     * key list is passed through as given.
     */
    private fun getPublicKeyBundle(
        identityKeyPair: IdentityKeyPair,
        publicPreKeys: ArrayList<PreKeyRequest>?,
        publicSignedPreKey: SignedPreKeyRequest
    ): DeviceRegistrationKeyBundle {
        val publicIdentityBytes = identityKeyPair.publicKey.serialize()
        val publicIdentityKeyString: String = Base64Util.toString(publicIdentityBytes)
        return DeviceRegistrationKeyBundle(
            publicIdentityKeyString,
            publicPreKeys,
            publicSignedPreKey
        )
    }

    /**
     * Maps each record to its id and Base64 public key, keeping input order; an empty input gives
     * an empty list. The cast holds because the list is created as an ArrayList.
     */
    private fun getPublicPreKeys(preKeyRecords: List<PreKeyRecord>): ArrayList<PreKeyRequest> {
        val preKeyRequest: MutableList<PreKeyRequest> = ArrayList()
        for (preKey in preKeyRecords) {
            val keyId = preKey.id
            val keyRecord = preKey.keyPair
            val keyBytes = keyRecord.publicKey.serialize()
            val keyString = Base64Util.toString(keyBytes)
            preKeyRequest.add(PreKeyRequest(keyId, keyString))
        }
        return preKeyRequest as ArrayList<PreKeyRequest>
    }

    /**
     * Produces the signed pre key id, its Base64 public key and its Base64 signature, so the
     * signature is sent together with the key.
     */
    private fun getPublicSignedPreKey(signedPreKeyRecord: SignedPreKeyRecord): SignedPreKeyRequest {
        val keyId = signedPreKeyRecord.id
        //Map public signed pre keys
        val keyRecord = signedPreKeyRecord.keyPair
        val keyBytes = keyRecord.publicKey.serialize()
        val keyString: String = Base64Util.toString(keyBytes)
        //Map signatures
        val signatureBytes = signedPreKeyRecord.signature
        val signature: String = Base64Util.toString(signatureBytes)
        return SignedPreKeyRequest(keyId, keyString, signature)
    }

}
