package unnamed;

import java.util.concurrent.ThreadFactory;

/**
 * Thread factory that gives every thread it creates the same name.
 */
public final class NamedThreadFactory implements ThreadFactory {

  public final String threadName;

  public NamedThreadFactory(String threadName) {
    this.threadName = threadName;
  }

  @Override
  public Thread newThread(Runnable r) {
    // No counter is appended, so threads from one factory cannot be told apart by name.
    return new Thread(r, threadName);
  }
}
