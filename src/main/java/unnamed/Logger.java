package unnamed;

/**
 * The app's log front. It shares Logger2's switch (ConnectionChecker.isLoggingDisabled()) and
 * its methods; d, e and logError are the short names some callers use.
 */
public class Logger extends Logger2 {

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void e(String tag, String msg) {
        error(tag, msg);
    }

    public static void logError(String tag, String msg) {
        error(tag, msg);
    }
}
