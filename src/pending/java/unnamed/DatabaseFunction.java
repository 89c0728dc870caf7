/*
 * Adapts a CursorUtil and a LoadRequest into a CursorFunction. apply casts its argument to
 * SQLiteDatabase and hands both stored values to CursorUtil.applyToDatabase; any other argument
 * type throws ClassCastException.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

public final class DatabaseFunction implements CursorUtil.CursorFunction{
  public final CursorUtil cursorUtil;
  public final LoadRequest callback;

  public DatabaseFunction(CursorUtil cursorUtil, LoadRequest callback) {
    this.cursorUtil = cursorUtil;
    this.callback = callback;
  }

  public static CursorUtil.CursorFunction create(CursorUtil cursorUtil, LoadRequest callback) {
    return new DatabaseFunction(cursorUtil, callback);
  }

  @Override
  public Object apply(Object db) {
    return CursorUtil.applyToDatabase(cursorUtil, callback, (SQLiteDatabase) db);
  }
}
