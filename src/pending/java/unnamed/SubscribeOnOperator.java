/*
 * Runs the subscription to the source on a Scheduler. subscribeTo gives the observer a
 * SubscribeObserver at once, then schedules a SubscribeTask that subscribes the source to it;
 * source signals pass straight through on whatever thread the source uses. dispose hands both the
 * scheduled task's Disposable and the source's to ObjectHelper2.dispose.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class SubscribeOnOperator<T> extends UpstreamOperator<T, T> {

    public final Scheduler scheduler;

    public SubscribeOnOperator(TypedListener<T> source, Scheduler scheduler) {
        super(source);
        this.scheduler = scheduler;
    }

    @Override
    public void subscribeTo(Observer<? super T> observer) {
        SubscribeObserver<T> parent = new SubscribeObserver<>(observer);
        // onSubscribe comes before scheduling, so the observer can dispose even before the source
        // is subscribed.
        observer.onSubscribe(parent);
        // The scheduled task's Disposable is stored in the SubscribeObserver itself.
        parent.setUpstream(scheduler.scheduleDirect(new SubscribeTask(parent)));
    }

    final class SubscribeTask implements Runnable {
        public final SubscribeObserver<T> parent;

        public SubscribeTask(SubscribeObserver<T> parent) {
            this.parent = parent;
        }

        @Override
        public void run() {
            SubscribeOnOperator.this.source.subscribe(parent);
        }
    }

    /**
     * The AtomicReference it extends holds the scheduled task's Disposable; upstreamDisposable
     * holds the one the source passes to onSubscribe.
     */
    static final class SubscribeObserver<T> extends AtomicReference<Disposable> implements Observer<T>, Disposable {


        public final AtomicReference<Disposable> upstreamDisposable;
        public final Observer<? super T> downstream;

        public SubscribeObserver(Observer<? super T> downstream) {
            this.downstream = downstream;
            this.upstreamDisposable = new AtomicReference<>();
        }

        @Override
        public void onSubscribe(Disposable d) {
            ObjectHelper2.setOnce(this.upstreamDisposable, d);
        }

        @Override
        public boolean isDisposed() {
            // Checks only the task slot, not upstreamDisposable.
            return ObjectHelper2.isDisposed(get());
        }

        @Override
        public void dispose() {
            ObjectHelper2.dispose(upstreamDisposable);
            ObjectHelper2.dispose(this);
        }

        @Override
        public void onNext(T t) {
            downstream.onNext(t);
        }

        @Override
        public void onError(Throwable e) {
            downstream.onError(e);
        }

        @Override
        public void onComplete() {
            downstream.onComplete();
        }

        public void setUpstream(Disposable s) {
            ObjectHelper2.setOnce(this, s);
        }
    }
}
