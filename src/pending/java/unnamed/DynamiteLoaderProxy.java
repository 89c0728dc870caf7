/*
 * Client-side Binder proxy for the remote interface named in the constructor. Each call builds a
 * request parcel, writes its arguments in a fixed order and sends them under a numeric transaction
 * code through transactForReply. It then reads one result from the reply and recycles the reply.
 * Codes and argument order must match the service side exactly; codes 2 to 6 are used here, one
 * per method.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class DynamiteLoaderProxy extends RemoteInterfaceProxy2 implements ModuleLoaderService {
    public DynamiteLoaderProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.dynamite.IDynamiteLoader");
    }

    @Override
    public final int getModuleVersion(ParcelData wrapper, String moduleName, boolean z) throws RemoteException {
        // A parcel is read back in the order it was written, so the wrapper, module name and flag
        // must stay in this sequence.
        Parcel newRequestParcel = newRequestParcel();
        ParcelWriter.writeData(newRequestParcel, wrapper);
        newRequestParcel.writeString(moduleName);
        ParcelWriter.writeBoolean(newRequestParcel, z);
        Parcel transactForReply = transactForReply(3, newRequestParcel);
        int readInt = transactForReply.readInt();
        // The int is copied out before recycle returns the reply parcel to its pool.
        transactForReply.recycle();
        return readInt;
    }

    @Override
    public final int getModuleVersionRemote(ParcelData wrapper, String moduleName, boolean z) throws RemoteException {
        Parcel newRequestParcel = newRequestParcel();
        ParcelWriter.writeData(newRequestParcel, wrapper);
        newRequestParcel.writeString(moduleName);
        ParcelWriter.writeBoolean(newRequestParcel, z);
        // Same arguments as getModuleVersion, but sent under code 5 instead of 3, so only the code
        // chooses which remote method runs.
        Parcel transactForReply = transactForReply(5, newRequestParcel);
        int readInt = transactForReply.readInt();
        transactForReply.recycle();
        return readInt;
    }

    @Override
    public final int getLoaderVersion() throws RemoteException {
        // This call has no arguments, so the request parcel is sent just as newRequestParcel
        // returns it.
        Parcel transactForReply = transactForReply(6, newRequestParcel());
        int readInt = transactForReply.readInt();
        transactForReply.recycle();
        return readInt;
    }

    @Override
    public final ParcelData loadModuleContext(ParcelData wrapper, String moduleName, int i) throws RemoteException {
        Parcel newRequestParcel = newRequestParcel();
        ParcelWriter.writeData(newRequestParcel, wrapper);
        newRequestParcel.writeString(moduleName);
        // Unlike the version calls, the third argument is an int written with writeInt, not a
        // boolean flag.
        newRequestParcel.writeInt(i);
        Parcel transactForReply = transactForReply(4, newRequestParcel);
        // The reply holds a binder, which is wrapped back into ParcelData before the reply is
        // recycled.
        ParcelData result = ParcelData.Factory.fromBinder(transactForReply.readStrongBinder());
        transactForReply.recycle();
        return result;
    }

    @Override
    public final ParcelData createModuleContext(ParcelData wrapper, String moduleName, int i) throws RemoteException {
        Parcel newRequestParcel = newRequestParcel();
        ParcelWriter.writeData(newRequestParcel, wrapper);
        newRequestParcel.writeString(moduleName);
        newRequestParcel.writeInt(i);
        // Same payload as loadModuleContext but sent as code 2, so the transaction code alone
        // selects the remote method.
        Parcel transactForReply = transactForReply(2, newRequestParcel);
        ParcelData result = ParcelData.Factory.fromBinder(transactForReply.readStrongBinder());
        transactForReply.recycle();
        return result;
    }
}
