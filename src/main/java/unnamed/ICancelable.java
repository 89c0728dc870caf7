package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * An interface that encapsulates cancel behavior of an operation.
 */
public interface ICancelable extends IInterface {

    /**
     * Attempt to cancel the operation.
     *
     * @throws RemoteException if there was an error communicating the call.
     */
    void cancel() throws RemoteException;
}
