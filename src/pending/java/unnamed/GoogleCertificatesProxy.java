/*
 * Client proxy for the remote IGoogleCertificatesApi. verifyCertificate writes the request and the
 * wrapper into a request parcel, sends transaction code 5, and returns the boolean read from the
 * reply.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class GoogleCertificatesProxy extends RemoteInterfaceProxy2 implements GoogleCertificatesApi {

    public GoogleCertificatesProxy(IBinder binder) {
        super(binder, "com.google.android.gms.common.internal.IGoogleCertificatesApi");
    }

    @Override
    public final boolean verifyCertificate(CertificateRequest request, ParcelData wrapper) throws RemoteException {
        Parcel data = this.newRequestParcel();
        ParcelHelper.writeParcelable(data, request);
        ParcelHelper.writeInterface(data, wrapper);
        // Blocks until the remote side answers with a reply parcel.
        Parcel reply = this.transactForReply(5, data);
        boolean result = ParcelHelper.readBoolean(reply);
        // The reply goes back to the parcel pool after the boolean is read, so it must not be used
        // afterwards.
        reply.recycle();
        return result;
    }
}
