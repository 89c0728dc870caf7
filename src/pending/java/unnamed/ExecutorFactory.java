/*
 * Creates a new single-threaded scheduled executor on every call, so tasks from one executor run
 * one at a time in submission order.
 */
package unnamed;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public final class ExecutorFactory implements ExecutorProvider.Factory {
    @Override
    public final ScheduledExecutorService create() {
        return Executors.newSingleThreadScheduledExecutor();
    }
}
