/*
 * Wraps a binder and its interface descriptor for cross-process calls. newRequestParcel starts a
 * request carrying the descriptor token, the caller writes arguments into it, and transact then
 * sends it.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Proxy for calls to a remote binder.
 */
public class RemoteProxy implements IInterface {
  public final IBinder binder;
  public final String descriptor;

  public RemoteProxy(IBinder binder, String descriptor) {
    this.binder = binder;
    this.descriptor = descriptor;
  }

  @Override public IBinder asBinder() {
    return binder;
  }

  public final Parcel newRequestParcel() {
    Parcel parcel = Parcel.obtain();
    parcel.writeInterfaceToken(descriptor);
    return parcel;
  }

  public final void transact(int method, Parcel parcel) throws RemoteException {
    Parcel reply = Parcel.obtain();
    try {
      // Flag 0 makes the call wait for the reply, and readException rethrows any exception the
      // remote side wrote. Both parcels are recycled even on failure, so the caller must not reuse
      // the request parcel.
      binder.transact(method, parcel, reply, 0);
      reply.readException();
    } finally {
      parcel.recycle();
      reply.recycle();
    }
  }
}
