/*
 * Routes connection events from an API client into a ConnectionManager. A failure is either
 * recovered, by clearing it and continuing to connect, or it is reported. A successful connection
 * starts a PostConnectTask on the manager's client. Both paths hold the manager's lock, except
 * onConnected when the settings do not ask for locking.
 */
package unnamed;

import android.os.Bundle;

public final class ConnectionCallbacks2 implements ApiClient.ConnectionCallbacks, ApiClient.OnConnectionFailedListener {

    public final ConnectionManager manager;


    public ConnectionCallbacks2(ConnectionManager connectionManager) {
        this.manager = connectionManager;
    }

    /**
     * The mode argument is not stored, so this builds the same callbacks as the one-argument
     * constructor.
     */
    public ConnectionCallbacks2(ConnectionManager connectionManager, ScheduleMode mode) {
        this(connectionManager);
    }

    @Override
    public final void onConnectionFailed(ConnectionResult connectionResultMessage) {
        // The lock is taken before the check and released in finally. The recover-or-report
        // decision and its state change therefore happen as one step, and the lock is freed even
        // if they throw.
        ConnectionManager.getLock(manager).lock();
        try {
            if (ConnectionManager.canRecover(manager, connectionResultMessage)) {
                ConnectionManager.clearFailure(manager);
                ConnectionManager.continueConnecting(manager);
            }
            else {
                ConnectionManager.reportFailure(manager, connectionResultMessage);
            }
        }
        finally {
            ConnectionManager.getLock(manager).unlock();
        }
        return;
    }

    @Override
    public final void onConnected(Bundle bundle) {
        // Only take the lock when the settings ask for it
        if(ConnectionManager.getSettings(manager).shouldLock()){
            ConnectionManager.getLock(manager).lock();
            try {
                // With no client there is nothing to start. The early return still passes through
                // finally, so the lock is released.
                if (ConnectionManager.getClient(manager) == null) {
                    return;
                }

                ConnectionManager.getClient(manager).start(new PostConnectTask(manager));
            }
            finally {
                ConnectionManager.getLock(manager).unlock();
            }
        }
        else{
            ConnectionManager.getClient(manager).start(new PostConnectTask(manager));
        }
    }

    @Override
    public final void onConnectionSuspended(int i) {
    }
}
