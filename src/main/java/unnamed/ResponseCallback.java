/*
 * Declares a Binder-style IInterface whose single callback delivers a StatusCallback and may throw
 * RemoteException.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

public interface ResponseCallback extends IInterface {
    void onResult(StatusCallback resultCallback) throws RemoteException;
}
