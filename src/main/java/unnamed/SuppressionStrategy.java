/*
 * Lets subclasses attach a suppressed throwable to another and shares an empty array.
 */
package unnamed;

public abstract class SuppressionStrategy {
  public static final Throwable[] EMPTY_THROWABLE_ARRAY = new Throwable[0];
  public abstract void addSuppressed(Throwable exception, Throwable suppressed);
}
