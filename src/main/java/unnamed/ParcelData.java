/*
 * Binder interface tagged with the com.google.android.gms.dynamic.IObjectWrapper descriptor.
 * Stub.asInterface turns an IBinder into a ParcelData: it returns the local object when the binder
 * holds one under that descriptor, and otherwise a RemoteProxy that wraps the binder.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;

public interface ParcelData extends IInterface {

    public static class Stub extends AidlStub implements ParcelData {

        public static ParcelData asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            } else {
                // queryLocalInterface finds an object only for a binder in this process registered
                // under this descriptor. A cross-process binder falls through to the proxy.
                IInterface iface = binder.queryLocalInterface("com.google.android.gms.dynamic.IObjectWrapper");
                return iface instanceof ParcelData ? (ParcelData) iface : new Stub.RemoteProxy(binder);
            }
        }

        public Stub() {
            super("com.google.android.gms.dynamic.IObjectWrapper");
        }

        public static final class RemoteProxy extends RemoteInterfaceProxy2 implements ParcelData {

            public RemoteProxy(IBinder binder) {
                super(binder, "com.google.android.gms.dynamic.IObjectWrapper");
            }
        }
    }
}
