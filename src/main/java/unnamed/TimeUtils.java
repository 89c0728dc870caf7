/*
 * Converts milliseconds to whole seconds, truncating, and passes -1 through unchanged.
 */
package unnamed;

public final class TimeUtils {

    public static int toSeconds(int milliseconds) {
        return milliseconds == -1 ? -1 : milliseconds / 1000;
    }
}
