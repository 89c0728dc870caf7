/*
 * Callback that, when run, reports a connection error by passing the owning task's owner2 and the
 * stored ConnectionResult to ConnectionManager.notifyConnectionError; the CallbackListener goes to
 * BaseCallback.
 */
package unnamed;

public final class ConnectionErrorCallback extends BaseCallback {
    public final ConnectAllTask owner;
    public final ConnectionResult listener;

    public ConnectionErrorCallback(ConnectAllTask owner, CallbackListener callback, ConnectionResult result) {
        super(callback);
        this.owner = owner; this.listener = result;
    }

    @Override
    public final void run() {
        ConnectionManager.notifyConnectionError(this.owner.owner2, this.listener);
    }
}
