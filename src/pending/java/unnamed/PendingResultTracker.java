/*
 * Collects one string result per API key and completes a task when the report count reaches the
 * number of distinct keys. Keys come from the given clients. Each report stores its status and
 * value and lowers the pending count. At zero the task fails with all statuses if any report was
 * unsuccessful, and otherwise succeeds with the result map.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class PendingResultTracker {
    public final CompactMap<ApiKey<?>, String> results;
    public final TaskCompletionSource<Map<ApiKey<?>, String>> resultTask;
    public int pendingCount;
    public boolean hasError;
    public final CompactMap<ApiKey<?>, ConnectionResult> statuses;

    public PendingResultTracker(Iterable<? extends ResultCallback3<?>> clients) {
        this.results = new CompactMap();
        this.resultTask = new TaskCompletionSource();
        this.hasError = false;
        this.statuses = new CompactMap();
        Iterator iterator = clients.iterator();

        while(iterator.hasNext()) {
            ResultCallback3 client = (ResultCallback3)iterator.next();
            // Each key starts with a null status; duplicate keys collapse, so pendingCount counts
            // distinct keys.
            this.statuses.put(client.getApiKey(), null);
        }

        this.pendingCount = this.statuses.keySet().size();
    }

    public final CaptchaHandle<Map<ApiKey<?>, String>> getResultTask() {
        return this.resultTask.getTask();
    }

    public final Set<ApiKey<?>> getPendingKeys() {
        return this.statuses.keySet();
    }

    public final void onResultReceived(ApiKey<?> key, ConnectionResult result, String value) {
        this.statuses.put(key, result);
        this.results.put(key, value);
        // Example: keys A and B, with A reporting success and then B failure: the count goes 2 to
        // 1 to 0, hasError is set on B, and the task receives the exception.
        --this.pendingCount;
        if (!result.isSuccess()) {
            this.hasError = true;
        }

        if (this.pendingCount == 0) {
            if (this.hasError) {
                ApiAvailabilityException exception = new ApiAvailabilityException(this.statuses);
                this.resultTask.setException(exception);
            } else {
                this.resultTask.setResult(this.results);
            }
        }

    }
}
