/*
 * Null-checks the context and throwable for a DropBox crash report and returns false. Any
 * exception from the checks is logged under TAG, and false is returned in that case as well.
 */
package unnamed;

import android.content.Context;
import android.os.DropBoxManager;
import android.util.Log;

/** Utilities for crash reporting to the DropBox. */
public final class CrashUtils {
  private static final String TAG = "CrashUtils";
  public static final String[] ignoredPackagePrefixes =
      new String[] {"android.", "com.android.", "dalvik.", "java.", "javax."};
  public static DropBoxManager dropBoxManager = null;
  public static boolean initialized = false;
  public static int dropBoxState = -1;
  public static int reportedCount = 0;
  public static int skippedCount = 0;

  public static boolean addToDropBox(final Context context, final Throwable throwable) {
    // Passes the fixed flags value 536870912 to the three-argument overload.
    return addToDropBox(context, throwable, 536870912);
  }

  public static boolean addToDropBox(
      final Context context, final Throwable throwable, final int addFlags) {

    // The addFlags argument is not read in this body.
    try {
      Preconditions.checkNotNull(context);
      Preconditions.checkNotNull(throwable);
      return false;
    } catch (Exception e) {
      Log.e(TAG, "Error adding exception to DropBox!", e);
      return false;
    }
  }
}
