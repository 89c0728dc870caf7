/*
 * Records one connection's outcome on its DualApiClient, taking the owner's lock around every
 * update. onConnected stores the hint and a success result, and onConnectionFailed stores the
 * failure. Both then call updateConnectionState.
 */
package unnamed;

import android.os.Bundle;

/**
 * Connection callbacks that record their outcome on the owning {@link DualApiClient}.
 */
public final class ConnectionCallbacksImpl implements ConnectionEventHandler {
    public final DualApiClient owner;

    @Override
    public final void onConnectionFailed(ConnectionResult connectionResult) {
        DualApiClient.getLock(owner).lock();
        try {
            DualApiClient.setConnectionResult(owner, connectionResult);
            DualApiClient.updateConnectionState(owner);
        } finally {
            DualApiClient.getLock(owner).unlock();
        }
    }

    @Override
    public final void onConnectionSuspended(int cause, boolean retry) {
        DualApiClient.getLock(owner).lock();
        try {
            // If the owner is already suspending, or the other connection has no successful
            // result, the flag is cleared and notifySuspended reports the suspension. Otherwise
            // the flag is set and only the owner's callbacks are told, so a second suspension
            // takes the first branch.
            if (DualApiClient.isSuspending(owner) || DualApiClient.getOtherConnectionResult(owner) == null
                    || !DualApiClient.getOtherConnectionResult(owner).isSuccess()) {
                DualApiClient.setSuspending(owner, false);
                DualApiClient.notifySuspended(owner, cause, retry);
                return;
            }
            DualApiClient.setSuspending(owner, true);
            DualApiClient.getCallbacks(owner).onConnectionSuspended(cause);
        } finally {
            DualApiClient.getLock(owner).unlock();
        }
    }

    public ConnectionCallbacksImpl(DualApiClient owner) {
        this.owner = owner;
    }

    @Override
    public final void onConnected(Bundle bundle) {
        DualApiClient.getLock(owner).lock();
        try {
            DualApiClient.setConnectionHint(owner, bundle);
            DualApiClient.setConnectionResult(owner, ConnectionResult.RESULT_SUCCESS);
            DualApiClient.updateConnectionState(owner);
        } finally {
            DualApiClient.getLock(owner).unlock();
        }
    }

    /**
     * The marker argument is ignored.
     */
    public ConnectionCallbacksImpl(DualApiClient owner, ConnectionCallbacksAccess marker) {
        this(owner);
    }
}
