/*
 * Singleton cursor function that rethrows its argument, which must be a Throwable.
 */
package unnamed;

public final class ErrorRethrower implements CursorUtil.CursorFunction {
  public static final ErrorRethrower INSTANCE = new ErrorRethrower();

  public static CursorUtil.CursorFunction getInstance() {
    return INSTANCE;
  }

  @Override
  public Object apply(Object t) {
    // rethrow does not return normally
    CursorUtil.rethrow((Throwable) t);
    // Ends the method without a value, since CursorUtil.rethrow never returns normally.
    throw null;
  }
}
