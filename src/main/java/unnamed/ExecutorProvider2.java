/*
 * Factory contract for building an ExecutorService from two int settings and a caller-supplied
 * ThreadFactory.
 */
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadFactory;

public interface ExecutorProvider2 {
    ExecutorService newExecutor(int tileInputs, ThreadFactory factory, int requirements);
}
