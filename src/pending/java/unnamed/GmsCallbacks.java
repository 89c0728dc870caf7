/*
 * Binder interface for three post-initialization callbacks. Its stub registers under the
 * IGmsCallbacks descriptor and turns incoming transactions into calls to those callbacks.
 * Transaction codes 1, 2 and 3 map to onPostInitComplete, onPostInitCompleteWithStatus and
 * onPostInitCompleteWithConnectionInfo.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface GmsCallbacks extends IInterface {

    void onPostInitCompleteWithConnectionInfo(int statusCode, IBinder service, ConnectionInfo connectionInfo) throws RemoteException;

    void onPostInitComplete(int statusCode, IBinder service, Bundle params) throws RemoteException;

    void onPostInitCompleteWithStatus(int statusCode, Bundle params) throws RemoteException;

    public abstract class GmsCallbacksStub extends AidlStub implements GmsCallbacks {
        public GmsCallbacksStub() {
            super("com.google.android.gms.common.internal.IGmsCallbacks");
        }

        @Override
        public final boolean onTransactFallback(int code, Parcel parameters, Parcel reply, int flags) throws RemoteException {
            // Arguments are read in the order the sender wrote them: the status int, then the
            // binder when there is one, then the parcelable. Reading them in any other order would
            // misparse the parcel.
            switch (code) {
                case 1:
                    onPostInitComplete(parameters.readInt(), parameters.readStrongBinder(), ParcelHelper.readParcelable(parameters, Bundle.CREATOR));
                    break;
                case 2:
                    onPostInitCompleteWithStatus(parameters.readInt(), ParcelHelper.readParcelable(parameters, Bundle.CREATOR));
                    break;
                case 3:
                    onPostInitCompleteWithConnectionInfo(parameters.readInt(), parameters.readStrongBinder(), ParcelHelper.readParcelable(parameters, ConnectionInfo.CREATOR));
                    break;
                // Unknown codes return false without writing a reply. Handled codes write a
                // no-exception header and then return true.
                default:
                    return false;
            }
            reply.writeNoException();
            return true;
        }
    }
}
