/*
 * Singleton schema step whose apply creates the tables on the given database through
 * DbSchema.createTables. getInstance returns the one shared instance.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

public final class DatabaseCreateCallback implements DbSchema.SchemaStep {
   public static final DatabaseCreateCallback INSTANCE = new DatabaseCreateCallback();

   public static DbSchema.SchemaStep getInstance() {
      return INSTANCE;
   }

   @Override
   public void apply(SQLiteDatabase database) {
      DbSchema.createTables(database);
   }
}
