/*
 * Reports a service-binding result to a ConnectionManager that is held only weakly; once the
 * manager is collected, the callback does nothing. Under the manager's lock it acts only while the
 * manager is in step 0. There it passes a failed result on with this API and its autoResolve flag,
 * and finishes connecting once the manager reports it is ready.
 */
package unnamed;

import android.os.Looper;

import java.lang.ref.WeakReference;

public final class ApiOptionsCheck implements ConnectionCallbacks.ConnectionCallback {

    public final WeakReference<ConnectionManager> clientRef;
    public final ApiKey2<?> api;
    public final boolean autoResolve;

    public ApiOptionsCheck(ConnectionManager client, ApiKey2<?> api, boolean autoResolve) {
        clientRef = new WeakReference<ConnectionManager>(client);
        this.api = api;
        this.autoResolve = autoResolve;
    }

    @Override
    public final void onReportServiceBinding(ConnectionResult connectionResult) {
        ConnectionManager client = clientRef.get();
        if (client == null) {
            return;
        }
        // Must be called on the looper of the client's API client; checkState rejects any other
        // thread before the lock is taken.
        Preconditions.checkState(
                Looper.myLooper() == ConnectionManager.getClientState(client).apiClient.getLooper(),
                "onReportServiceBinding must be called on the GoogleApiClient handler thread");
        ConnectionManager.getLock(client).lock();
        try {
            if (!ConnectionManager.isInStep(client, 0)) {
                return;
            }
            if (!connectionResult.isSuccess()) {
                ConnectionManager.onConnectionFailure(client, connectionResult, api, autoResolve);
            }
            // Checked whether or not the result succeeded, so a failure can still lead to
            // finishConnecting.
            if (ConnectionManager.isReadyToFinish(client)) {
                ConnectionManager.finishConnecting(client);
            }
        } finally {
            // The finally block also releases the lock on the early return for a wrong step.
            ConnectionManager.getLock(client).unlock();
        }
    }

    public static boolean isAutoResolve(ApiOptionsCheck check) {
        return check.autoResolve;
    }
}
