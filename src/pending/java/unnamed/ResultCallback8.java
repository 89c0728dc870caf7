/*
 * Binder interface delivering one RemoteResult to a callback; calls may throw RemoteException.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Receives a {@link RemoteResult}.
 */
public interface ResultCallback8 extends IInterface {
    void onResult(RemoteResult result) throws RemoteException;
}
