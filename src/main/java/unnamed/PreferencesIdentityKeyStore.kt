/*
 * Implements libsignal's IdentityKeyStore on top of SessionPreferences, which keeps the identity
 * keys as Base64Util strings and the registration id as an int. The two generate methods create
 * and save a value only when none is stored, and otherwise return the stored one, so calling them
 * again never replaces existing keys or ids. The getters read the stored text, decode it with
 * Base64Util and rebuild the libsignal key objects, and they turn parse failures into a plain
 * Exception.
 */
package unnamed

import java.io.IOException
import org.whispersystems.libsignal.IdentityKey
import org.whispersystems.libsignal.IdentityKeyPair
import org.whispersystems.libsignal.InvalidKeyException
import org.whispersystems.libsignal.SignalProtocolAddress
import org.whispersystems.libsignal.ecc.Curve
import org.whispersystems.libsignal.state.IdentityKeyStore
import org.whispersystems.libsignal.util.KeyHelper

class PreferencesIdentityKeyStore: IdentityKeyStore{

    /**
     * Both halves must be present; a stored public key without its private key counts as missing,
     * and a new pair is generated.
     */
    private fun hasIdentityKey():Boolean{
        return SessionPreferences.getE2eePublicIdentityKey() != null &&
                SessionPreferences.getE2eePrivateIdentityKey() != null
    }

    private fun hasRegistrationId():Boolean{
        // A stored value of -1 is treated as no registration id.
        return SessionPreferences.getE2eeRegistrationId() != -1
    }

    fun generateIdentityKeyPair():IdentityKeyPair{
        val identityKeyPair:IdentityKeyPair
        // On generation, both keys are serialized and saved. On the stored path, the pair is
        // rebuilt from preferences through getIdentityKeyPair.
        if(!this.hasIdentityKey()){
            identityKeyPair = KeyHelper.generateIdentityKeyPair()
            val publicKey:IdentityKey = identityKeyPair.publicKey
            val privateKey = identityKeyPair.privateKey
            SessionPreferences.setE2eePublicIdentityKey(Base64Util.toString(publicKey.serialize()))
            SessionPreferences.setE2eePrivateIdentityKey(Base64Util.toString(privateKey.serialize()))
        }else{
            identityKeyPair = this.identityKeyPair
        }
        return identityKeyPair
    }

    override fun getIdentityKeyPair(): IdentityKeyPair {
        try {
            // Pairs the stored public key with the private key decoded through
            // Curve.decodePrivatePoint; an IOException is rethrown wrapped in a plain Exception.
            return IdentityKeyPair(this.getPublicIdentityKey(),
                Curve.decodePrivatePoint(Base64Util.toByteArray(SessionPreferences.getE2eePrivateIdentityKey())
                ))
        } catch (e: IOException) {
            throw Exception(e)
        }


    }

    override fun getLocalRegistrationId(): Int {
        return SessionPreferences.getE2eeRegistrationId()
    }

    override fun isTrustedIdentity(
        address: SignalProtocolAddress?,
        identityKey: IdentityKey?,
        direction: IdentityKeyStore.Direction?
    ): Boolean {
        return true
    }

    fun generateRegistrationId(): Int {
        val registrationId:Int
        if(!this.hasRegistrationId()){
            // generateRegistrationId(false) picks an id in libsignal's non-extended range; it is
            // saved so that later calls return the same id.
            registrationId = KeyHelper.generateRegistrationId(false)
            SessionPreferences.setE2eeRegistrationId(registrationId)
        }else{
            registrationId = this.localRegistrationId
        }
        return registrationId
    }

    override fun saveIdentity(address: SignalProtocolAddress, identityKey: IdentityKey): Boolean {
        return true

    }

    /**
     * saveIdentity keeps nothing, so no identity is known for any address.
     */
    override fun getIdentity(address: SignalProtocolAddress): IdentityKey? {
        return null
    }

    @Throws(Exception::class)
    fun getPublicIdentityKey():IdentityKey{
        try {
            // Parses the stored public key bytes from offset 0; both IOException and
            // InvalidKeyException surface as a generic Exception.
            return IdentityKey(Base64Util.toByteArray(SessionPreferences.getE2eePublicIdentityKey()), 0)
        } catch (e: IOException) {
            throw Exception(e)

        } catch (e: InvalidKeyException) {
            throw java.lang.Exception(e)
        }


    }

}
