// Stand-in for Realm's io.realm.DynamicRealm: only handed to a RealmMigration while it runs,
// inside a write transaction, to change the schema records of the Realm.
package io.realm;

public class DynamicRealm extends BaseRealm {

    DynamicRealm(RealmConfiguration configuration, RealmStore store) {
        super(configuration, store);
    }

    public RealmSchema getSchema() {
        checkIfValid();
        return new RealmSchema(store);
    }
}
