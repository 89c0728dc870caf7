/*
 * Mutable holder for one long time value, read and written directly through its public field.
 */
package unnamed;

public final class Timestamp2 {

  public long timeUs;

}
