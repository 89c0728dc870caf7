/*
 * Implements ExecutorFactory2 by always returning single-threaded executors, ignoring the int
 * arguments it is given.
 */
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class SingleThreadExecutorFactory
implements ExecutorFactory2 {

    @Override
    public final ScheduledExecutorService newScheduledExecutor(int n, ThreadFactory threadFactory, int n2) {
        return Executors.unconfigurableScheduledExecutorService(Executors.newScheduledThreadPool(1, threadFactory));
    }

    @Override
    public final ExecutorService newExecutor(ThreadFactory threadFactory, int n) {
        // One worker with an unbounded queue, so extra tasks wait in line instead of being
        // rejected.
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(1, 1, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), threadFactory);
        // Lets the lone worker exit after 60 idle seconds; a new thread starts with the next task.
        threadPoolExecutor.allowCoreThreadTimeOut(true);
        // Wrapped so callers cannot cast back and reconfigure the pool.
        return Executors.unconfigurableExecutorService(threadPoolExecutor);
    }
}
