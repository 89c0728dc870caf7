/*
 * Contract for creating a plain executor service and a scheduled one from a thread factory; the
 * scheduled variant also takes a core thread count.
 */
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;

public interface ExecutorFactory2  {
    public ExecutorService newExecutor(ThreadFactory factory, int format);

    public ScheduledExecutorService newScheduledExecutor(int coreThreads, ThreadFactory factory, int format);
}
