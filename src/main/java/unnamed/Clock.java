/*
 * Declares a time source with a shared default instance, implicitly static and final.
 */
package unnamed;

public interface Clock {

  Clock DEFAULT = new ElapsedRealtimeClock();

  long now();
}
