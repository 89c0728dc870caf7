package unnamed;

/**
 * Sets the thread priority to the standard background priority before executing
 * the given {@link Runnable}.
 */
public class PriorityRunnable implements Runnable {
  public final Runnable delegate;

  public PriorityRunnable(Runnable runnable) {
    this.delegate = runnable;
  }

  @Override
  public void run() {
    // Priority is set on the thread that runs this, and it stays lowered after the delegate
    // returns.
    android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
    this.delegate.run();
  }
}
