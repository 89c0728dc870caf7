/*
 * Subscriber base whose a(T) forwards each item downstream and counts it in pendingRequested.
 * emitValue first passes any nonzero count to b(long) and resets it to 0, so no item is counted
 * twice. It then calls upstream.a(1) and puts the value into the queue. cancel cancels both the
 * superclass and upstream.
 */
package unnamed;

public abstract class RequestedSubscriber<T, U> extends HZb implements IWb<T> {
    public final lkc<? super T> downstream;
    public final mkc upstream;
    public final WZb<U> queue;
    public long pendingRequested;

    public RequestedSubscriber(lkc<? super T> actual, WZb<U> queue, mkc upstream) {
        this.downstream = actual;
        this.queue = queue;
        this.upstream = upstream;
    }

    @Override
    public final void a(mkc s) {
        b(s);
    }

    public final void emitValue(U u) {
        long r = this.pendingRequested;
        if (r != 0L) {
            this.pendingRequested = 0L;
            b(r);
        }

        upstream.a(1L);
        queue.a(u);
    }

    @Override
    public final void a(T t) {
        pendingRequested++;
        downstream.a(t);
    }

    @Override
    public final void cancel() {
        super.cancel();
        this.upstream.cancel();
    }
}
