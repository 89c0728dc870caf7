/*
 * Captures the eight arguments of one EventDispatcher.dispatch call, so the dispatch can be handed
 * to anything that runs a Runnable and is then performed on whatever thread runs it.
 */
package unnamed;

import android.os.Bundle;

public final class EventDispatchRunnable implements Runnable {
    public final EventDispatcher dispatcher;
    public final Bundle extras;
    public final String event;
    public final boolean immediate;
    public final boolean persistent;
    public final boolean silent;
    public final String source;
    public final String tag;
    public final long timestamp;

    public EventDispatchRunnable(EventDispatcher eventDispatch, String event, String source, long timestamp,
                          Bundle extras, boolean silent, boolean persistent, boolean immediate,
                          String tag) {
        this.dispatcher = eventDispatch;
        this.event = event;
        this.source = source;
        this.timestamp = timestamp;
        this.extras = extras;
        this.silent = silent;
        this.persistent = persistent;
        this.immediate = immediate;
        this.tag = tag;
    }

    @Override
    public final void run() {
        // Arguments go out in constructor order (event, source, timestamp, extras, silent,
        // persistent, immediate, tag), not in field declaration order, so keep both in step when
        // adding one.
        dispatcher.dispatch(
            this.event,
            this.source,
            this.timestamp,
            this.extras,
            this.silent,
            this.persistent,
            this.immediate,
            this.tag);
    }
}
