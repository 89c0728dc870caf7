package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs call work on the main thread (it builds views) once every handler allows it.
 */
public final class BackgroundRunner {
    private BackgroundRunner() {
    }

    public static void runInBackground(Runnable work, AudioCallHandler... handlers) {
        new Handler(Looper.getMainLooper()).post(() -> {
            for (AudioCallHandler handler : handlers) {
                if (handler != null && !handler.canProceed()) {
                    return;
                }
            }
            work.run();
        });
    }
}
