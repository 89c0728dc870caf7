/*
 * Client-side binder proxy for the IFusedLocationProviderCallback interface; the binder and that
 * descriptor go to the base class.
 */
package unnamed;

import android.os.IBinder;

public final class FusedLocationCallbackProxy extends LocationInterfaceProxy implements ResultCallback7 {

    public FusedLocationCallbackProxy(IBinder binder) {
        super(binder, "com.google.android.gms.location.internal.IFusedLocationProviderCallback");
    }
}
