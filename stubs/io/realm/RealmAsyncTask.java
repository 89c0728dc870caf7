// Stand-in for Realm's io.realm.RealmAsyncTask: handle of a transaction run in the background.
package io.realm;

public interface RealmAsyncTask {
    /** Keeps the transaction from running if it has not started yet. */
    void cancel();

    boolean isCancelled();
}
