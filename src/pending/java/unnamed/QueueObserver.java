/*
 * A Subscriber that also takes a Disposable and reports disposal.
 */
package unnamed;

public interface QueueObserver<T> extends Subscriber<T> {
    void onSubscribe(Disposable disposable);

    boolean isDisposed();
}
