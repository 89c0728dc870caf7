// Stand-in for Realm's io.realm.RealmObject: base class of the models. An object is "managed"
// once it is stored in a Realm (then it is the stored row itself) and "unmanaged" before that.
package io.realm;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;

public abstract class RealmObject {

    /** The store holding this object, or null while it is unmanaged. Transient: Gson and Java serialization skip it. */
    transient RealmStore realmStore;
    /** Set once the row was deleted (or its transaction rolled back); the object is then invalid. */
    transient boolean realmDeleted;

    /** Unmanaged objects are always valid; a managed one is valid until it is deleted. */
    public final boolean isValid() {
        return realmStore == null || !realmDeleted;
    }

    /** Deletes this row; must run inside a write transaction. */
    public final void deleteFromRealm() {
        if (realmStore == null) {
            throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        }
        if (realmDeleted) {
            throw new IllegalStateException("Object malformed: missing object in Realm. Make sure to instantiate RealmObjects with Realm.createObject()");
        }
        realmStore.delete(java.util.Collections.singletonList(this));
    }

    /**
     * Listeners are only registered through asFlowable here, and they end with their
     * subscription, so there is nothing else to remove.
     */
    public final void removeAllChangeListeners() {
    }

    /**
     * Emits this object now and again after each commit that changed it (or an object it links
     * to directly). Only managed objects can be observed.
     */
    @SuppressWarnings("unchecked")
    public final <E extends RealmObject> Flowable<E> asFlowable() {
        if (realmStore == null) {
            throw new IllegalArgumentException("Cannot create Observables from unmanaged RealmObjects");
        }
        final RealmStore store = realmStore;
        final E self = (E) this;
        return Flowable.create(emitter -> {
            Runnable unregister = store.addListener(changed -> {
                if (!emitter.isCancelled() && RealmStore.touches(self, changed)) {
                    emitter.onNext(self);
                }
            });
            emitter.setCancellable(unregister::run);
            emitter.onNext(self);
        }, BackpressureStrategy.LATEST);
    }
}
