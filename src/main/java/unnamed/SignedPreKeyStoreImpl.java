/*
 * Persists libsignal sessions in Realm, one Session row per address string ("name.deviceId"), with
 * the record serialized and then Base64-encoded without line breaks. Single-address calls look the
 * row up by its address column through find. storeSession upserts a row whose id is the address
 * string's hashCode. The two name-wide methods scan every row for the "name." prefix. Each call
 * fetches the Realm from ChatRealmRepository instead of holding one.
 */
package unnamed;

import android.util.Base64;

import com.elrelix.chat_implementation.models.e2ee.Session;

import org.whispersystems.libsignal.SignalProtocolAddress;
import org.whispersystems.libsignal.state.SessionRecord;
import org.whispersystems.libsignal.state.SessionStore;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import io.realm.Realm;

/**
 * The end-to-end sessions, one Realm Session row per remote device: address "name.deviceId" and
 * the serialized SessionRecord in Base64.
 */
public class SignedPreKeyStoreImpl implements SessionStore {

    private static Realm realm() {
        return ChatRealmRepository.getRealm();
    }

    private static Session find(String address) {
        return realm().where(Session.class).equalTo("address", address).findFirst();
    }

    @Override
    public SessionRecord loadSession(SignalProtocolAddress address) {
        // A missing row and an undecodable record both produce a fresh empty SessionRecord rather
        // than null; only containsSession tells the missing-row case apart.
        Session session = find(address.toString());
        if (session != null) {
            try {
                return new SessionRecord(Base64.decode(session.getRecord(), Base64.NO_WRAP));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return new SessionRecord();
    }

    @Override
    public List<Integer> getSubDeviceSessions(String name) {
        List<Integer> deviceIds = new ArrayList<>();
        for (Session session : realm().where(Session.class).findAll()) {
            String address = session.getAddress();
            // Matching on the name plus a dot keeps "bob" from matching "bobby.2". For "bob.3" the
            // substring after "bob." is "3", so deviceId is 3.
            if (address.startsWith(name + ".")) {
                int deviceId = Integer.parseInt(address.substring(name.length() + 1));
                // Rows for device 1 are skipped, so "bob.1" never appears in the result.
                if (deviceId != 1) {
                    deviceIds.add(deviceId);
                }
            }
        }
        return deviceIds;
    }

    @Override
    public void storeSession(SignalProtocolAddress address, SessionRecord record) {
        String key = address.toString();
        // key.hashCode() gives one address the same id on every call, so insertOrUpdate can
        // overwrite that address's row instead of adding another.
        Session session = new Session(key.hashCode(), key, Base64.encodeToString(record.serialize(), Base64.NO_WRAP));
        realm().executeTransaction(r -> r.insertOrUpdate(session));
    }

    @Override
    public boolean containsSession(SignalProtocolAddress address) {
        return find(address.toString()) != null;
    }

    @Override
    public void deleteSession(SignalProtocolAddress address) {
        Session session = find(address.toString());
        if (session != null) {
            realm().executeTransaction(r -> session.deleteFromRealm());
        }
    }

    @Override
    public void deleteAllSessions(String name) {
        // Matching rows are collected first and then all deleted inside one transaction, so a
        // name's sessions are removed together.
        List<Session> sessions = new ArrayList<>();
        for (Session session : realm().where(Session.class).findAll()) {
            if (session.getAddress().startsWith(name + ".")) {
                sessions.add(session);
            }
        }
        realm().executeTransaction(r -> {
            for (Session session : sessions) {
                session.deleteFromRealm();
            }
        });
    }

    /** Drops every session, as a reset of this device's keys needs. */
    public void clearSessions() {
        // Deletes all Session rows in a single transaction, whatever their address.
        realm().executeTransaction(r -> r.where(Session.class).findAll().deleteAllFromRealm());
    }
}
