/*
 * Fails each subscriber at once with a Throwable taken from the supplier at subscribe time, so
 * every subscription gets a freshly supplied error and none is fetched at construction.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class DeferredErrorFlowable<T> extends Observable<T> {
    public final Callable<? extends Throwable> errorSupplier;

    public DeferredErrorFlowable(Callable<? extends Throwable> errorSupplier) {
        this.errorSupplier = errorSupplier;
    }

    @Override
    public void subscribeActual(FlowSubscriber<? super T> s) {
        Throwable error;
        try {
            Throwable supplied = errorSupplier.call();
            NullChecks.requireNonNull(supplied,
                    "Callable returned null throwable. Null values are generally not allowed in 2.x operators and sources.");
            error = supplied;
        } catch (Throwable ex) {
            // Anything the supplier or the null check throws becomes the error sent, unless
            // throwIfFatal rethrows it.
            ErrorPlugins.throwIfFatal(ex);
            error = ex;
        }

        FailedSubscription.error(error, s);
    }
}
