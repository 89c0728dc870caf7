/*
 * Shared schema step whose apply runs DbSchema.createSchema on the given database. It holds no
 * per-instance state, so one instance serves every call.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

public final class SchemaInstaller implements DbSchema.SchemaStep {
    public static final SchemaInstaller INSTANCE = new SchemaInstaller();

    public static DbSchema.SchemaStep getInstance() {
        return INSTANCE;
    }

    @Override
    public void apply(SQLiteDatabase db) {
        DbSchema.createSchema(db);
    }
}
