/*
 * When stopped, calls onConnected with a null Bundle on the callbacks of the client that
 * ConnectingState.getClient returns for the owning state.
 */
package unnamed;

import android.os.Bundle;

public final class ConnectionStopper extends PendingStateAction {

    public final ConnectingState owner;

    public ConnectionStopper(ConnectingState owner, StateHost callbacks) {
        super(callbacks);
        this.owner = owner;
    }

    @Override
    public final void stop() {
        ConnectingState.getClient(this.owner).callbacks.onConnected((Bundle) null);
    }
}
