/*
 * A runnable whose body may throw any checked Exception to its caller.
 */
package unnamed;

public interface ThrowingRunnable {
    void run() throws Exception;
}
