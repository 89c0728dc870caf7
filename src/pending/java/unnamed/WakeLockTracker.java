/*
 * Builds WakeLockEvent records and sends them to a logging service component through startService.
 * logWakeLock forwards with a zero timeout to logWakeLockEvent. That method does nothing when
 * disabled and logs an error for an empty key. It sends an event only for event types 7, 8, 10 and
 * 11, and other types are dropped.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.common.stats.WakeLockEvent;

import java.util.List;

public class WakeLockTracker {
   public static WakeLockTracker INSTANCE = new WakeLockTracker();
   public static Boolean isEnabled = null;
   public static boolean verbose = false;

   public static WakeLockTracker getInstance() {
      return INSTANCE;
   }

   public static boolean isEnabled() {
      // A null flag becomes false on first read, and later calls return the stored value.
      if (isEnabled == null) {
         isEnabled = false;
      }

      return isEnabled;
   }

   public void logWakeLock(Context context, String key, int eventType, String wakeLockName, String secondaryName, String tag, int lockType, List<String> callingPackages) {
      this.logWakeLockEvent(context, key, eventType, wakeLockName, secondaryName, tag, lockType, callingPackages, 0L);
   }

   public void logWakeLockEvent(Context context, String key, int eventType, String wakeLockName, String secondaryName, String tag, int lockType, List<String> callingPackages, long timeout) {
      if (!isEnabled()) {
         ;
      } else if (TextUtils.isEmpty(key)) {
         String logTag = "WakeLockTracker";
         String message = "missing wakeLock key. ";
         // String.valueOf turns null into "null", so a null key logs "missing wakeLock key. null",
         // while an empty key logs the message alone.
         String keyText = String.valueOf(key);
         if (keyText.length() != 0) {
            message = message.concat(keyText);
         }

         Log.e(logTag, message);
      } else if (7 == eventType || 8 == eventType || 10 == eventType || 11 == eventType) {
         // Both wall-clock time and elapsed time since boot go into the event.
         long timeMillis = System.currentTimeMillis();
         long elapsedRealtime = SystemClock.elapsedRealtime();
         int deviceState = DeviceStateUtil.getDeviceState(context);
         // The package name and the calling packages pass through WakeLockNames helpers before
         // entering the event.
         String packageName = WakeLockNames.nullIfGmsPackage(context.getPackageName());
         int batteryState = DeviceStateUtil.getBatteryState(context);
         WakeLockEvent event = new WakeLockEvent(timeMillis, eventType, wakeLockName, lockType, WakeLockNames.nullIfGmsOnly(callingPackages), key, elapsedRealtime, deviceState, secondaryName, packageName, batteryState, timeout, tag, false);
         dispatchEvent(context, event);
      }
   }

   public static void dispatchEvent(Context context, WakeLockEvent event) {
      try {
         // Any exception from startService is caught and reported with Log.wtf instead of reaching
         // the caller.
         context.startService((new Intent()).setComponent(StatsConstants.LOG_SERVICE_COMPONENT).putExtra("com.google.android.gms.common.stats.EXTRA_LOG_EVENT", event));
      } catch (Exception e) {
         Log.wtf("WakeLockTracker", e);
      }

   }
}
