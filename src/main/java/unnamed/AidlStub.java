/*
 * Binder base that attaches itself under the given descriptor and dispatches transactions: codes
 * above the user range go to Binder's own handling, user codes are checked against the descriptor,
 * and anything left unhandled goes to onTransactFallback, which returns false unless a subclass
 * overrides it.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class AidlStub extends Binder implements IInterface {
    public AidlStub(String iInterfaceDescriptor) {
        attachInterface(this, iInterfaceDescriptor);
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        boolean is_Handled = false;
        if (code > IBinder.LAST_CALL_TRANSACTION) {
            is_Handled = super.onTransact(code, data, reply, flags);
        } else {
            // Throws if the caller wrote a different descriptor, so the fallback never sees a
            // mismatched call.
            data.enforceInterface(this.getInterfaceDescriptor());
        }
        return is_Handled ? true : this.onTransactFallback(code, data, reply, flags);
    }

    public boolean onTransactFallback(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        return false;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
