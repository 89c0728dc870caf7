/*
 * Binder interface taking a GetServiceRequest together with the GmsCallbacks to use for it; may
 * throw RemoteException.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

public interface ServiceCallback extends IInterface {
    void onRequest(GmsCallbacks callbacks, GetServiceRequest request) throws RemoteException;
}
