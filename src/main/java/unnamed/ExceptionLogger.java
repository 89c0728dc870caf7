package unnamed;

/**
 * Called from the app's uncaught-exception handler before the previous handler runs, so the log
 * of the crashing user is written out first.
 */
public final class ExceptionLogger {

    private ExceptionLogger() {
    }

    public static void flush() {
        Logger2.error("ExceptionLogger", "Uncaught exception, user " + CrashReporter.getInstance().getUserId());
    }
}
