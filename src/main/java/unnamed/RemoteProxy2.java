/*
 * Client-side Binder helper. obtainRequestParcel gives a pooled Parcel that already starts with
 * the interface token, and the caller writes its arguments into it. The caller then passes the
 * parcel to one of the two transact methods, which recycle the request parcel when they finish.
 * transactOneway checks the reply for a remote exception and then discards it.
 * transactAndReadException returns the reply, which the caller must read and recycle.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class RemoteProxy2 implements IInterface {

    public final IBinder remote;
    public final String descriptor;

    public RemoteProxy2(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }


    public final Parcel obtainRequestParcel() {
        final Parcel data = Parcel.obtain();
        // The token must come first because the receiving stub's enforceInterface checks it
        // against the descriptor before reading any arguments.
        data.writeInterfaceToken(descriptor);

        return data;
    }

    /**
     * Despite its name, this passes flag 0, so the call blocks until the remote side replies.
     */
    public final void transactOneway(int code, Parcel data) throws RemoteException {
        final Parcel reply = Parcel.obtain();

        try {
            remote.transact(code, data, reply, 0);
            // readException rethrows any exception the remote side wrote into the reply.
            reply.readException();
        } finally {
            data.recycle();
            reply.recycle();
        }
    }

    public final Parcel transactAndReadException(int code, Parcel data) throws RemoteException {
        final Parcel reply = Parcel.obtain();

        try {
            remote.transact(code, data, reply, 0);
            reply.readException();
        } catch (RuntimeException e) {
            reply.recycle();
            throw e;
        } finally {
            data.recycle();
        }

        return reply;
    }


    @Override
    public IBinder asBinder() {
        return remote;
    }
}
