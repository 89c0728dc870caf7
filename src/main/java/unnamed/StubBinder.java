/*
 * Server-side Binder base that registers itself as the local interface for a descriptor name.
 * onTransact lets Binder handle system codes above the last call transaction code. For application
 * codes, it first checks that the caller wrote the matching interface token, then passes them to
 * handleTransaction, which subclasses override.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class StubBinder extends Binder implements IInterface {

    public StubBinder(String name) {
        // After this call, queryLocalInterface(name) on this binder returns this object, so
        // callers in the same process get it directly.
        attachInterface(this, name);
    }


    // Binder

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        boolean handled;
        // IBinder.LAST_CALL_TRANSACTION == 0x00FFFFFF.
        if (code > 0x00FFFFFF) {
            // If Binder does not handle a system code, the code still falls through to
            // handleTransaction.
            handled = super.onTransact(code, data, reply, flags);
        } else {
            // Enforce the caller is asking for the right stub interface.
            data.enforceInterface(getInterfaceDescriptor());
            // Application codes always reach handleTransaction.
            handled = false;
        }
        if (handled) {
            return true;
        }

        return handleTransaction(code, data, reply, flags);
    }

    // Subclasses handle their own transaction codes here.
    public boolean handleTransaction(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        // Throwing null raises a NullPointerException, so any transaction that reaches this base
        // version fails unless a subclass overrides it.
        throw null;
    }


    // IInterface

    @Override
    public IBinder asBinder() {
        return this;
    }
}
