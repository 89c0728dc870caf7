/*
 * Stateless shared adapter that casts its argument to Cursor and returns CursorUtil.fromCursor of
 * it; arguments of another type throw ClassCastException.
 */
package unnamed;

import android.database.Cursor;

public final class CursorMapper2 implements CursorUtil.CursorFunction {
  public static final CursorMapper2 INSTANCE = new CursorMapper2();

  public static CursorUtil.CursorFunction getInstance() {
    return INSTANCE;
  }

  @Override
  public Object apply(Object arg) {
    return CursorUtil.fromCursor((Cursor) arg);
  }
}
