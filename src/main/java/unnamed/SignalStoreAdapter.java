/*
 * Combines four separate stores into one SignalProtocolStore by pure delegation. Each method
 * passes its arguments unchanged to the store that owns that kind of record and returns that
 * store's answer. Identity calls go to identityKeyStore, pre-key calls to preKeyStore, session
 * calls to sessionStore, and signed pre-key calls to signedPreKeyStore. No state lives here beyond
 * the four references, so caching, persistence and thrown errors all come from the stores passed
 * in.
 */
package unnamed;

import org.whispersystems.libsignal.IdentityKey;
import org.whispersystems.libsignal.IdentityKeyPair;
import org.whispersystems.libsignal.InvalidKeyIdException;
import org.whispersystems.libsignal.SignalProtocolAddress;
import org.whispersystems.libsignal.state.IdentityKeyStore;
import org.whispersystems.libsignal.state.PreKeyRecord;
import org.whispersystems.libsignal.state.PreKeyStore;
import org.whispersystems.libsignal.state.SessionRecord;
import org.whispersystems.libsignal.state.SessionStore;
import org.whispersystems.libsignal.state.SignalProtocolStore;
import org.whispersystems.libsignal.state.SignedPreKeyRecord;
import org.whispersystems.libsignal.state.SignedPreKeyStore;

import java.util.List;

/**
 * The four end-to-end key stores (pre-keys, sessions, identity, signed pre-keys) seen as the one
 * SignalProtocolStore that SessionCipher/SessionBuilder take.
 */
public class SignalStoreAdapter implements SignalProtocolStore {

    /**
     * Set once at construction and never replaced, so every caller sharing one adapter reaches the
     * same backing stores.
     */
    private final PreKeyStore preKeyStore;
    private final SessionStore sessionStore;
    private final IdentityKeyStore identityKeyStore;
    private final SignedPreKeyStore signedPreKeyStore;

    /**
     * Arguments are stored as given with no checks; a null store fails only when one of its
     * methods is first called.
     */
    public SignalStoreAdapter(PreKeyStore preKeyStore, SessionStore sessionStore,
                              IdentityKeyStore identityKeyStore, SignedPreKeyStore signedPreKeyStore) {
        this.preKeyStore = preKeyStore;
        this.sessionStore = sessionStore;
        this.identityKeyStore = identityKeyStore;
        this.signedPreKeyStore = signedPreKeyStore;
    }

    @Override public IdentityKeyPair getIdentityKeyPair() { return identityKeyStore.getIdentityKeyPair(); }
    @Override public int getLocalRegistrationId() { return identityKeyStore.getLocalRegistrationId(); }
    /**
     * The returned boolean comes straight from identityKeyStore; the adapter adds no trust or
     * replacement logic of its own.
     */
    @Override public boolean saveIdentity(SignalProtocolAddress address, IdentityKey identityKey) { return identityKeyStore.saveIdentity(address, identityKey); }
    /**
     * Direction passes through unchanged, so whether a key is trusted for sending or for receiving
     * is decided only by the identity store.
     */
    @Override public boolean isTrustedIdentity(SignalProtocolAddress address, IdentityKey identityKey, Direction direction) { return identityKeyStore.isTrustedIdentity(address, identityKey, direction); }
    @Override public IdentityKey getIdentity(SignalProtocolAddress address) { return identityKeyStore.getIdentity(address); }

    /**
     * An unknown preKeyId surfaces as the pre-key store's InvalidKeyIdException, unchanged.
     */
    @Override public PreKeyRecord loadPreKey(int preKeyId) throws InvalidKeyIdException { return preKeyStore.loadPreKey(preKeyId); }
    @Override public void storePreKey(int preKeyId, PreKeyRecord record) { preKeyStore.storePreKey(preKeyId, record); }
    @Override public boolean containsPreKey(int preKeyId) { return preKeyStore.containsPreKey(preKeyId); }
    @Override public void removePreKey(int preKeyId) { preKeyStore.removePreKey(preKeyId); }

    @Override public SessionRecord loadSession(SignalProtocolAddress address) { return sessionStore.loadSession(address); }
    /**
     * The list is whatever the session store builds; SignedPreKeyStoreImpl, for example, builds it
     * by scanning its addresses and leaving out device 1.
     */
    @Override public List<Integer> getSubDeviceSessions(String name) { return sessionStore.getSubDeviceSessions(name); }
    @Override public void storeSession(SignalProtocolAddress address, SessionRecord record) { sessionStore.storeSession(address, record); }
    @Override public boolean containsSession(SignalProtocolAddress address) { return sessionStore.containsSession(address); }
    @Override public void deleteSession(SignalProtocolAddress address) { sessionStore.deleteSession(address); }
    @Override public void deleteAllSessions(String name) { sessionStore.deleteAllSessions(name); }

    /**
     * As with pre-keys, an unknown id surfaces as the store's own InvalidKeyIdException.
     */
    @Override public SignedPreKeyRecord loadSignedPreKey(int signedPreKeyId) throws InvalidKeyIdException { return signedPreKeyStore.loadSignedPreKey(signedPreKeyId); }
    @Override public List<SignedPreKeyRecord> loadSignedPreKeys() { return signedPreKeyStore.loadSignedPreKeys(); }
    @Override public void storeSignedPreKey(int signedPreKeyId, SignedPreKeyRecord record) { signedPreKeyStore.storeSignedPreKey(signedPreKeyId, record); }
    @Override public boolean containsSignedPreKey(int signedPreKeyId) { return signedPreKeyStore.containsSignedPreKey(signedPreKeyId); }
    @Override public void removeSignedPreKey(int signedPreKeyId) { signedPreKeyStore.removeSignedPreKey(signedPreKeyId); }
}
