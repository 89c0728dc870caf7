/*
 * Upgrades a stored Realm schema through the DynamicRealm passed to migrate, one block per target
 * version. Each block runs when the old version is below its number, so a database at version 0
 * runs all three blocks in order, while one at version 2 runs only the third.
 */
package unnamed;

import io.realm.DynamicRealm;
import io.realm.FieldAttribute;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;
import io.realm.RealmMigration;

public class AppRealmMigration implements RealmMigration {
    /**
     * Takes the simple name of the RealmMigration interface, not of this class, as the log tag.
     */
    public static final String TAG = RealmMigration.class.getSimpleName();

    /**
     * Migrates the realm schema to a newer version.
     *
     * @param realm      a DynamicRealm instance managing the current Realm version
     */
    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        Logger.log(TAG, "Migrate realm oldVersion -> " + oldVersion + " newVersion->" + newVersion);

        RealmSchema schema = realm.getSchema();
        // Version 1 adds a sessionId string to two existing classes and creates PhoneContact keyed
        // by an int; its boxed Boolean fields can hold null.
        if (oldVersion < 1) {
            schema.get("GroupSession")
                    .addField("sessionId", String.class);
            schema.get("SenderKey")
                    .addField("sessionId", String.class);
            schema.create("PhoneContact")
                    .addField("phoneContactId", int.class, FieldAttribute.PRIMARY_KEY)
                    .addField("userId", int.class)
                    .addField("name", String.class)
                    .addField("image", String.class)
                    .addField("phoneNumber", String.class)
                    .addField("connected", Boolean.class)
                    .addField("solaborateUser", Boolean.class)
                    .addField("isSynced", Boolean.class);
        }
        // Link is created first so Message can get a list field of Link objects; Message is looked
        // up by name, so it must already exist in the schema.
        if (oldVersion < 2) {
            final RealmObjectSchema linkSchema = schema.create("Link")
                    .addField("id", String.class, FieldAttribute.PRIMARY_KEY)
                    .addField("messageId", String.class)
                    .addField("link", String.class)
                    .addField("dateCreated", Long.class)
                    .addField("title", String.class)
                    .addField("description", String.class)
                    .addField("imageUrl", String.class);
            final RealmObjectSchema messageSchema = schema.get("Message");
            messageSchema.addRealmListField("links", linkSchema);
        }
        // Version 3 adds a standalone class keyed by a string id, with no links to other classes.
        if (oldVersion < 3) {
            schema.create("ConversationUrlRealmModel")
                .addField("link", String.class)
                .addField("dateCreated", Long.class)
                .addField("conversationId", String.class)
                .addField("id", String.class, FieldAttribute.PRIMARY_KEY);
        }
    }
}
