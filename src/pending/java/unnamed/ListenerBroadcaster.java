/*
 * Relays each of the four lifecycle callbacks to every listener returned by
 * Broadcaster.getListeners, in list order, and passes the same exception to each on failure. The
 * list is fetched again on every callback. An exception thrown by one listener ends the loop, so
 * the listeners after it miss that event.
 */
package unnamed;

import java.util.List;

public class ListenerBroadcaster implements Broadcaster.Listener {
    public final Broadcaster broadcaster;

    public ListenerBroadcaster(Broadcaster sender) {
        this.broadcaster = sender;
    }

    @Override
    public void onStarted() {
        // Unchecked cast: the result of getListeners is treated as a list of listeners.
        for (Broadcaster.Listener listener : (List<Broadcaster.Listener>) Broadcaster.getListeners(this.broadcaster)) {
            listener.onStarted();
        }
    }

    @Override
    public void onCompleted() {
        for (Broadcaster.Listener listener : (List<Broadcaster.Listener>) Broadcaster.getListeners(this.broadcaster)) {
            listener.onCompleted();
        }
    }

    @Override
    public void onCancelled() {
        for (Broadcaster.Listener listener : (List<Broadcaster.Listener>) Broadcaster.getListeners(this.broadcaster)) {
            listener.onCancelled();
        }
    }

    @Override
    public void onFailed(Exception e) {
        for (Broadcaster.Listener listener : (List<Broadcaster.Listener>) Broadcaster.getListeners(this.broadcaster)) {
            listener.onFailed(e);
        }
    }
}
