// Stand-in for Realm's io.realm.RealmMigration: run when a Realm is opened with a schemaVersion
// higher than the one its data was stored with.
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
