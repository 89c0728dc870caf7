/*
 * Runs the delegate while runner holds the current thread and clears it in finally. A throwable
 * from the delegate is not rethrown; instead it marks the task FAILED and is passed to
 * ErrorReporter.
 */
package unnamed;

/**
 * A Runnable that keeps track of the running thread.
 */
public final class ThreadTrackingRunnable extends BaseFutureTask implements Runnable {

    public ThreadTrackingRunnable(Runnable delegate) {
        super(delegate);
    }

    @Override
    public void run() {
        runner = Thread.currentThread();
        try {
            delegate.run();
        } catch (Throwable t) {
            lazySet(FAILED);
            ErrorReporter.report(t);
        } finally {
            runner = null;
        }
    }
}
