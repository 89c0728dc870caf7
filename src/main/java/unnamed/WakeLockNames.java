/*
 * Builds a wake lock name from the process id, the lock object's identity hash and an optional
 * package name, and turns "com.google.android.gms", alone or as a one-entry list, into null.
 */
package unnamed;

import android.os.PowerManager;
import android.text.TextUtils;

import java.util.List;

/**
 * Static utility methods for dealing with the WAKE_LOCK api.
 *
 */
public class WakeLockNames {

  public static String buildWakeLockName(PowerManager.WakeLock wakeLock, String callingPackage) {
    // The pid fills the high 32 bits: pid 1234 with identity hash 5 gives 1234 × 2^32 + 5 =
    // 5299989643269.
    long j64MSB = ((long) android.os.Process.myPid()) << 32;
    long j32LSB = (long) System.identityHashCode(wakeLock);
    String str = String.valueOf(j64MSB | j32LSB);
    // A null or empty package adds nothing.
    String valueOf = String.valueOf(TextUtils.isEmpty(callingPackage) ? "" : callingPackage);
    // The package follows the number directly, as in "5299989643269pkg".
    return valueOf.length() != 0 ? str.concat(valueOf) : new String(str);
  }

  public static List<String> nullIfGmsOnly(List<String> whilteList) {
    // Only a list of exactly one matching entry becomes null; longer lists pass through unchanged.
    return whilteList != null && whilteList.size() == 1 && "com.google.android.gms".equals(whilteList.get(0)) ? null : whilteList;
  }

  public static String nullIfGmsPackage(String packageName) {
    return "com.google.android.gms".equals(packageName) ? null : packageName;
  }
}
