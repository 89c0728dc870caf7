/*
 * Settles a TaskCompletionSource from a Status. When status.y() is true the result is set;
 * otherwise the task fails with a StatusException that wraps the status.
 */
package unnamed;

import com.google.android.gms.common.api.Status;

/**
 * Utilities for completing tasks from a Status.
 */
public class TaskCompletionUtils {

    public static void completeWithStatus(Status status, TaskCompletionSource<Void> completionSource) {
        // The Void overload completes with a null result.
        completeWithStatus(status, null, completionSource);
    }

    public static <T> void completeWithStatus(Status status, T object, TaskCompletionSource<T> completionSource) {
        if (status.y()) {
            completionSource.setResult(object);
        } else {
            completionSource.setException(new StatusException(status));
        }
    }
}
