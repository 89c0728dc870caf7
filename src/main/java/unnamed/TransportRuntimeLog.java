/*
 * Logs through android.util.Log under tags prefixed "TransportRuntime.", so tag "Uploader" becomes
 * "TransportRuntime.Uploader", and builds warn and debug messages with String.format.
 */
package unnamed;

import android.util.Log;

public final class TransportRuntimeLog {
  public static String tag(String tag) {
    return "TransportRuntime." + tag;
  }

  /**
   * Because it is typed Object, args reaches String.format as one argument even when it is an
   * array.
   */
  public static void warn(String tag, String format, Object args) {
    Log.w(tag(tag), String.format(format, args));
  }

  public static void debug(String tag, String format, Object args) {
    Log.d(tag(tag), String.format(format, args));
  }

  public static void debug(String tag, String format, Object... args) {
    Log.d(tag(tag), String.format(format, args));
  }

  public static void info(String tag, String message) {
    Log.i(tag(tag), message);
  }

  public static void error(String tag, String message, Throwable cause) {
    Log.e(tag(tag), message, cause);
  }
}
