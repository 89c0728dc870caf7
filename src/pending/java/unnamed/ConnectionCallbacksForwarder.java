/*
 * Adapts a Connection.Listener to ConnectionCallbacks.Listener by passing connection bundles and
 * suspension causes through unchanged.
 */
package unnamed;

import android.os.Bundle;

public final class ConnectionCallbacksForwarder implements ConnectionCallbacks.Listener {

    public final Connection.Listener listener;

    public ConnectionCallbacksForwarder(Connection.Listener connectionListener) {
        this.listener = connectionListener;
    }

    @Override
    public final void onConnected(Bundle data) {
        this.listener.onConnected(data);
    }

    @Override
    public final void onConnectionSuspended(int cause) {
        this.listener.onConnectionSuspended(cause);
    }
}
