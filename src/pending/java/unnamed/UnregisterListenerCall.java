/*
 * Removes the listener registered under clientKey from a connection's listener map and has its
 * unregister method work on the completion source. getRequiredFeatures and isConnected only look
 * the key up; execute removes it. A second execute for the same key therefore finds nothing and
 * calls completionSource.b(false).
 */
package unnamed;

import android.os.RemoteException;

/**
 * Task to unregister a listener registration.
 */
public final class UnregisterListenerCall extends ApiMethodTask<Boolean> {

    public final Holder.Key<?> clientKey;

    /**
     * @param clientKey        key of the listener to be unregistered.
     * @param completionSource completed with false when no listener is registered for the key.
     */
    public UnregisterListenerCall(Holder.Key<?> clientKey, TaskCompletionSource<Boolean> completionSource) {
        super(4, completionSource);
        this.clientKey = clientKey;
    }

    @Override
    public final Feature[] getRequiredFeatures(ApiManager.Connection<?> client) {
        // Null when no listener is stored under the key; otherwise the register method's required
        // features.
        RegisteredListener holder = (RegisteredListener) client.getListeners().get(clientKey);
        if (holder == null) {
            return null;
        }
        return holder.registerMethod.getRequiredFeatures();
    }

    @Override
    public final boolean isConnected(ApiManager.Connection<?> client) {
        RegisteredListener holder = (RegisteredListener) client.getListeners().get(clientKey);
        // False when the key is absent; otherwise the register method's
        // shouldAutoResolveMissingFeatures decides.
        return holder != null && holder.registerMethod.shouldAutoResolveMissingFeatures();
    }

    @Override
    public final void execute(ApiManager.Connection<?> client) throws RemoteException {
        RegisteredListener holder = (RegisteredListener) client.getListeners().remove(clientKey);
        if (holder != null) {
            holder.unregisterMethod.unregisterListener(client.getClient(), completionSource);
            // clearListener runs on the register method after the unregister call has been handed
            // the completion source.
            holder.registerMethod.clearListener();
        } else {
            completionSource.b(false);
        }
    }

    /**
     * Does nothing; results are reported only through completionSource in execute.
     */
    @Override
    public final void onResult(ResultTracker status, boolean complete) {
    }
}
