package unnamed;

import io.realm.DynamicRealm;
import io.realm.RealmMigration;

/**
 * Migration of the contacts database (solMessengerContactsDb.realm, schema version 2). Its model
 * classes carry their current fields, so no schema step is needed; the version change is logged.
 */
public class ContactsMigration implements RealmMigration {

    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        Logger2.log("ContactsMigration", "Migrate contacts realm oldVersion -> " + oldVersion + " newVersion -> " + newVersion);
    }
}
