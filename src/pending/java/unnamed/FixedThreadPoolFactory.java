/*
 * Executor provider that ignores its action code and requested pool size and returns a new fixed
 * pool of two threads built by the given factory.
 */
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class FixedThreadPoolFactory implements ExecutorProvider2 {
  public FixedThreadPoolFactory() {}

  @Override
  public final ExecutorService newExecutor(int actionCode, ThreadFactory factory,
                                           int poolSize) {
    return Executors.newFixedThreadPool(2, factory);
  }

  public FixedThreadPoolFactory(AccessMarker what) { this();}
}
