// Stand-in for Realm's io.realm.RealmSchema: the class records of a Realm, as a migration sees them.
package io.realm;

public class RealmSchema {

    private final RealmStore store;

    RealmSchema(RealmStore store) {
        this.store = store;
    }

    /** The schema of the class, or null when the Realm does not know the class. */
    public RealmObjectSchema get(String className) {
        return store.schema(className);
    }

    /** Adds a new class; it must not exist yet. */
    public RealmObjectSchema create(String className) {
        return store.createSchema(className);
    }
}
