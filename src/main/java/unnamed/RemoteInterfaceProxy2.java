/*
 * Client-side helper for calling a remote Binder interface. newRequestParcel starts each request
 * with the interface descriptor token, and transactForReply sends it synchronously and returns the
 * reply.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class RemoteInterfaceProxy2 implements IInterface {
    public final IBinder remote;
    public final String descriptor;

    public RemoteInterfaceProxy2(IBinder iBinder, String str) {
        remote = iBinder;
        descriptor = str;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    public final Parcel newRequestParcel() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(descriptor);
        return data;
    }

    /**
     * The request parcel is recycled in every case, and the reply is recycled only when a
     * RuntimeException escapes. readException rethrows an exception written by the remote side; on
     * success the caller owns the reply and must recycle it.
     */
    public final Parcel transactForReply(int i, Parcel parcel) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            remote.transact(i, parcel, reply, 0);
            reply.readException();
            return reply;
        } catch (RuntimeException e) {
            reply.recycle();
            throw e;
        } finally {
            parcel.recycle();
        }
    }
}
