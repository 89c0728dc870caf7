/*
 * Passes signals that may arrive on several threads to one downstream FlowProcessor one at a time.
 * Under the object lock, the first caller sets emitting and delivers outside the lock; callers
 * arriving meanwhile queue their signal and return, and the emitter drains the queue before
 * clearing emitting. onError and onComplete set done, after which later signals are dropped or
 * reported; subscribers of this processor are handed straight to downstream.
 */
package unnamed;

public final class SerializedSubscriber<T> extends FlowProcessor<T> {

    public final FlowProcessor<T> downstream;

    /**
     * Guarded by this object's lock; true while one thread owns delivery.
     */
    public boolean emitting;
    /**
     * Created by the first signal that finds emitting set; null means nothing is pending.
     */
    public NotificationQueue<Object> queue;

    /**
     * Volatile so the unlocked early checks see termination; each check is repeated under the
     * lock.
     */
    public volatile boolean done;

    public SerializedSubscriber(FlowProcessor<T> downstream) {
        this.downstream = downstream;
    }

    @Override
    public void subscribeActual(FlowSubscriber<? super T> s) {
        downstream.subscribe(s);
    }

    @Override
    public void onSubscribe(FlowSubscription s) {
        // Stays true when done is already set, so a subscription arriving after termination is
        // cancelled.
        boolean cancel = true;
        if (!done) {
            synchronized (this) {
                if (!done) {
                    if (emitting) {
                        NotificationQueue<Object> q = queue;
                        if (q == null) {
                            q = new NotificationQueue<Object>(4);
                            queue = q;
                        }
                        q.add(Notifications.subscription(s));

                        return;
                    }
                    emitting = true;
                    cancel = false;
                }
            }
        }
        // Both cancel and onSubscribe run outside the lock.
        if (cancel) {
            s.cancel();
        } else {
            downstream.onSubscribe(s);
            drainQueue();
        }
    }

    @Override
    public void onNext(T t) {
        if (done) {
            return;
        }
        synchronized (this) {
            if (done) {
                return;
            }
            if (emitting) {
                NotificationQueue<Object> q = queue;
                if (q == null) {
                    q = new NotificationQueue<Object>(4);
                    queue = q;
                }
                Notifications.next(t);
                q.add(t);
                return;
            }
            emitting = true;
        }
        // Delivered outside the lock; threads calling in meanwhile find emitting set and queue
        // instead.
        downstream.onNext(t);

        drainQueue();
    }

    @Override
    public void onError(Throwable t) {
        if (done) {
            // An error after termination never reaches downstream; it goes to ErrorReporter.
            ErrorReporter.report(t);
            return;
        }
        boolean reportError;
        synchronized (this) {
            if (done) {
                reportError = true;
            } else {
                done = true;
                if (emitting) {
                    NotificationQueue<Object> q = queue;
                    if (q == null) {
                        q = new NotificationQueue<Object>(4);
                        queue = q;
                    }
                    // The error is stored with setFirst, not add as the other signals are.
                    q.setFirst(Notifications.error(t));
                    return;
                }
                reportError = false;
                emitting = true;
            }
        }
        if (reportError) {
            ErrorReporter.report(t);
        } else {
            downstream.onError(t);
        }
    }

    @Override
    public void onComplete() {
        if (done) {
            return;
        }
        synchronized (this) {
            if (done) {
                return;
            }
            done = true;
            if (emitting) {
                NotificationQueue<Object> q = queue;
                if (q == null) {
                    q = new NotificationQueue<Object>(4);
                    queue = q;
                }
                q.add(Notifications.complete());
                return;
            }
            emitting = true;
        }
        downstream.onComplete();
    }

    /**
     * Example: A delivers item 1 while B queues 2 and C queues 3; A takes the queue [2, 3] under
     * the lock, nulls it, passes it on outside the lock, then finds no queue and clears emitting.
     */
    public void drainQueue() {
        for (; ; ) {
            NotificationQueue<Object> q;
            synchronized (this) {
                q = queue;
                if (q == null) {
                    emitting = false;
                    return;
                }
                queue = null;
            }

            q.accept(downstream);
        }
    }
}
