// Stand-in for Realm's io.realm.exceptions.RealmMigrationNeededException: the Realm was opened
// with a higher schema version and no migration.
package io.realm.exceptions;

public class RealmMigrationNeededException extends RuntimeException {

    public RealmMigrationNeededException(String canonicalRealmPath, String detailMessage) {
        super(detailMessage + " (" + canonicalRealmPath + ")");
    }
}
