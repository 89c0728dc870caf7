package unnamed;

import android.annotation.TargetApi;
import android.os.Trace;

/**
 * Calls through to {@link Trace} methods where such calls are supported, and otherwise does
 * nothing.
 */
public final class TraceUtil {

    public static void beginTraceIfSupported(String sectionName) {
        // Trace exists only from API 18. On older devices the call is skipped.
        if (Util.SDK_INT >= 18) {
            beginSection(sectionName);
        }
    }

    /**
     * Callers must check the SDK level first. Each begin needs a matching end on the same thread.
     */
    @TargetApi(18)
    public static void beginSection(String sectionName) {
        Trace.beginSection(sectionName);
    }

    @TargetApi(18)
    public static void endSection() {
        Trace.endSection();
    }

    public static void endTraceIfSupported() {
        if (Util.SDK_INT >= 18) {
            endSection();
        }
    }

}
