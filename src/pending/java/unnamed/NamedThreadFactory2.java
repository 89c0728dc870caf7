package unnamed;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class NamedThreadFactory2 implements ThreadFactory {
  public final ThreadFactory defaultFactory = Executors.defaultThreadFactory();
  public final String threadName;

  public final int priority;

  public NamedThreadFactory2(String threadName) {
    this(threadName, 0);
  }

  /**
   * @param name the threadName for all the thread created with this factory, must not be null
   * @param priority not used; the threads always get priority 0
   */
  public NamedThreadFactory2(String name, int priority) {
    Preconditions.checkNotNull(name, "Name must not be null");
    this.threadName = name;
    this.priority = 0;
  }

  @Override
  public Thread newThread(Runnable runnable) {
    Thread thread = defaultFactory.newThread(new PriorityRunnable(runnable, 0));
    thread.setName(threadName);
    return thread;
  }
}
