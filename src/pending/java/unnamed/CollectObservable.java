/*
 * Collects every item from the upstream source into one collection and emits that collection once,
 * when the source completes. For each subscription, subscribeActual asks the supplier for a fresh
 * collection. If the supplier throws or returns null, the subscriber receives an error and the
 * source is never subscribed. Otherwise CollectSubscriber requests all items, adds each one, and
 * passes the collection to complete() at the end.
 */
package unnamed;

import java.util.Collection;
import java.util.concurrent.Callable;

public final class CollectObservable<T, U extends Collection<? super T>> extends UpstreamObservable<T, U> {
    public final Callable<U> supplier;

    public CollectObservable(Observable<T> source, Callable<U> supplier) {
        super(source);
        this.supplier = supplier;
    }

    @Override
    public void subscribeActual(Subscriber<? super U> subscriber) {
        U collection;

        try {
            U supplied = supplier.call();
            ObjectHelper.requireNonNull(supplied, "The collectionSupplier returned a null collection. Null values are generally not allowed in 2.x operators and sources.");
            collection = supplied;
        } catch (Throwable t) {
            // Fatal errors are rethrown here. Any other throwable goes to the subscriber as an
            // error through an empty subscription.
            ErrorPlugins.throwIfFatal(t);
            EmptySubscription.error(t, subscriber);
            return;
        }

        source.subscribe(new CollectSubscriber<T, U>(subscriber, collection));
    }

    static final class CollectSubscriber<T, U extends Collection<? super T>> extends DeferredScalarSubscriber<U> implements FlowableSubscriber<T>, Subscription {

        public Subscription upstream;

        public CollectSubscriber(Subscriber<? super U> actual, U value) {
            super(actual);
            this.value = value;
        }

        @Override
        public void onSubscribe(Subscription s) {
            // validate refuses a subscription when upstream is already set, so only the first one
            // is kept.
            if (SubscriptionHelper.validate(this.upstream, s)) {
                this.upstream = s;
                downstream.onSubscribe(this);
                // Requests Long.MAX_VALUE so the source is not limited by downstream demand;
                // downstream receives only the final collection.
                s.request(Long.MAX_VALUE);
            }
        }

        @Override
        public void cancel() {
            // Cancels both the pending result and the upstream subscription.
            super.cancel();
            upstream.cancel();
        }

        @Override
        public void onNext(T t) {
            Collection<T> collection = (Collection<T>) value;
            if (collection != null) {
                collection.add(t);
            }
        }

        @Override
        public void onError(Throwable t) {
            // Clearing value makes onNext drop any items that arrive after the error.
            value = null;
            downstream.onError(t);
        }

        @Override
        public void onComplete() {
            complete(value);
        }
    }
}
