/*
 * Abstract request that runs against a client, signals completion through a TaskCompletionSource,
 * declares the features it needs and supplies a cancel hook.
 */
package unnamed;

import android.os.RemoteException;

public abstract class FeatureRequest<A extends Api.AnyClient, L> {

    public abstract void execute(A client, TaskCompletionSource<Void> completionSource) throws RemoteException;

    public abstract Feature[] getFeatures();

    public abstract void cancel();

    public final boolean isAvailable() {
        throw null;
    }
}
