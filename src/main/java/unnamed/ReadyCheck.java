/*
 * Reports readiness as a single boolean check with no arguments.
 */
package unnamed;

public interface ReadyCheck {
    boolean isReady();
}
