/*
 * Base for Binder client proxies. obtainData starts a request parcel stamped with the interface
 * descriptor. transactAndReadReply sends it synchronously, rethrows any exception written into the
 * reply, and returns the reply.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class RemoteInterfaceProxy implements IInterface {

    public final IBinder binder;
    public final String descriptor;

    public RemoteInterfaceProxy(IBinder binder, String descriptor) {
        this.binder = binder;
        this.descriptor = descriptor;
    }

    @Override
    public IBinder asBinder() {
        return binder;
    }

    public final Parcel obtainData() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(descriptor);
        return data;
    }

    /**
     * The request parcel is recycled in every case, so callers must not reuse it. The reply is
     * recycled only when a runtime exception escapes; on success the caller owns it.
     */
    public final Parcel transactAndReadReply(int code, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            binder.transact(code, data, reply, 0);
            reply.readException();
            return reply;
        } catch (RuntimeException rethrowAfterCleanUp) {
            reply.recycle();
            throw rethrowAfterCleanUp;
        } finally {
            data.recycle();
        }
    }
}
