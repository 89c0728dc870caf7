// Stand-in for Realm's io.realm.BaseRealm: what Realm and DynamicRealm share: the configuration,
// the in-memory store of the configuration's path, write transactions and closing.
package io.realm;

import java.io.Closeable;

public abstract class BaseRealm implements Closeable {

    final RealmConfiguration configuration;
    final RealmStore store;
    boolean closed;

    BaseRealm(RealmConfiguration configuration, RealmStore store) {
        this.configuration = configuration;
        this.store = store;
    }

    public RealmConfiguration getConfiguration() {
        return configuration;
    }

    /**
     * Starts a write transaction; it waits while another thread writes to the same Realm. A
     * thread can have only one write transaction on a Realm at a time.
     */
    public void beginTransaction() {
        checkIfValid();
        store.beginTransaction();
    }

    /** Makes the changes visible and notifies the observers of changed data. */
    public void commitTransaction() {
        checkIfValid();
        store.commitTransaction();
    }

    /** Rolls back every change made since beginTransaction(). */
    public void cancelTransaction() {
        checkIfValid();
        store.cancelTransaction();
    }

    /** Closes this instance; an open write transaction of this thread is rolled back. */
    @Override
    public void close() {
        if (closed) {
            return;
        }
        if (store.isInTransaction()) {
            store.cancelTransaction();
        }
        closed = true;
        RealmStore.release(store);
    }

    void checkIfValid() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }
}
