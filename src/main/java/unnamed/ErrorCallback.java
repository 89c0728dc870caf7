/*
 * Receives the Throwable from an operation that failed.
 */
package unnamed;

public interface ErrorCallback {

    void onFailure(Throwable e);

}
