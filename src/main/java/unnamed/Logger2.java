/*
 * Forwards tagged messages to Android's Log at the matching level, but every method first calls
 * ConnectionChecker.isLoggingDisabled and writes nothing while it returns true; the flag is read
 * on each call, so a change applies from the next message.
 */
package unnamed;

import android.util.Log;

public class Logger2 {

    /**
     * Same level as debug: both write through Log.d.
     */
    public static void log(String tag, String msg) {
        if (!ConnectionChecker.isLoggingDisabled()) {
            Log.d(tag, msg);
        }
    }

    public static void debug(String tag, String msg) {
        if (!ConnectionChecker.isLoggingDisabled()) {
            Log.d(tag, msg);
        }
    }

    public static void error(String tag, String msg) {
        if (!ConnectionChecker.isLoggingDisabled()) {
            Log.e(tag, msg);
        }
    }

    public static void info(String tag, String msg) {
        if (!ConnectionChecker.isLoggingDisabled()) {
            Log.i(tag, msg);
        }
    }

    public static void verbose(String tag, String msg) {
        if (!ConnectionChecker.isLoggingDisabled()) {
            Log.v(tag, msg);
        }
    }

    public static void warn(String tag, String msg) {
        if (!ConnectionChecker.isLoggingDisabled()) {
            Log.w(tag, msg);
        }
    }

    /**
     * Passing the Throwable makes Log append its stack trace to the message.
     */
    public static void errorWithThrowable(String tag, String msg, Throwable tr) {
        if (!ConnectionChecker.isLoggingDisabled()) {
            Log.e(tag, msg, tr);
        }
    }

    public static void wtfWithThrowable(String tag, String msg, Throwable tr) {
        if (!ConnectionChecker.isLoggingDisabled()) {
            Log.wtf(tag, msg, tr);
        }
    }
}
