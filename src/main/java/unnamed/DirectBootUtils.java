/*
 * Answers whether the current Android user is unlocked, caching a positive answer in a static flag
 * so later calls skip the system query. isDeviceUnlocked is the entry point: below Android N it
 * returns true at once, otherwise it calls isUserUnlockedCached. That method uses double-checked
 * locking on the volatile flag and calls checkUserUnlocked only while the flag is false.
 * checkUserUnlocked shares the static UserManager field and retries once if the manager throws
 * NullPointerException.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.UserManager;
import android.util.Log;

/**
 * Provides utility methods for handling direct boot related functionality.
 */
public class DirectBootUtils {

    public static boolean directBootOverride = false;
    /**
     * Cached result from {@link UserManager#isUserUnlocked()} when it returns true.
     */
    public static volatile boolean directBootAvailable = !isAtLeastNougat();

    public static UserManager userManager;

    public static boolean isAtLeastNougat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    @TargetApi(24)
    public static boolean checkUserUnlocked(Context context) {
        boolean unlocked = false;

        // Two attempts are made. A NullPointerException drops the cached manager so the second
        // pass fetches a fresh one; if both attempts fail, unlocked stays false.
        for (int attempts = 1; attempts <= 2; ++attempts) {
            if (userManager == null) {
                userManager = context.getSystemService(UserManager.class);
            }
            if (userManager == null) {
                // With no UserManager service available, the user is treated as unlocked.
                return true;
            }

            try {
                // A user that is not running also counts as unlocked, so only a running, locked
                // user yields false.
                unlocked = userManager.isUserUnlocked()
                        || !userManager.isUserRunning(android.os.Process.myUserHandle());
                break;
            } catch (NullPointerException e) {
                Log.w("DirectBootUtils", "Failed to check if user is unlocked.", e);
                // Clear the cached user manager.
                userManager = null;
            }
        }

        // A true answer is cached by the caller, so the manager reference is released here.
        if (unlocked) {
            userManager = null;
        }
        return unlocked;
    }

    @TargetApi(24)
    public static boolean isUserUnlockedCached(Context context) {
        if (directBootAvailable) {
            return true;
        }

        // The second check inside the lock stops a thread from querying the system again after
        // another thread has already set the flag.
        synchronized (DirectBootUtils.class) {
            if (directBootAvailable) {
                return true;
            }

            boolean unlocked = checkUserUnlocked(context);
            // Only true is stored. A locked answer is rechecked on the next call, since the user
            // can unlock later.
            if (unlocked) {
                directBootAvailable = unlocked;
            }
            return unlocked;
        }
    }

    public static boolean isDeviceUnlocked(Context context) {
        return !isAtLeastNougat() || isUserUnlockedCached(context);
    }

}
