/*
 * Connects to the location service in Google Play services through the base class JO. w and x
 * supply the service descriptor and start action it binds with, and s passes clientName to the
 * service in its extras. a turns the bound IBinder into the service interface.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

public class LocationClient extends JO {
    public final hU<QT> serviceHolder = new nU(this);
    public final String clientName;

    public LocationClient(Context context, Looper looper, eM.b connectionCallbacks, eM.c connectionFailedListener, String clientName, FO localSettings) {
        super(context, looper, 23, localSettings, connectionCallbacks, connectionFailedListener);
        this.clientName = clientName;
    }

    /**
     * Returns null for a null binder. When the binder lives in this process, queryLocalInterface
     * returns the local QT and avoids IPC; otherwise the binder is wrapped in a new RT.
     */
    @Override
    public IInterface a(IBinder serviceBinder) {
        if (serviceBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = serviceBinder.queryLocalInterface("com.google.android.gms.location.internal.IGoogleLocationManagerService");
        if (queryLocalInterface instanceof QT) {
            return (QT) queryLocalInterface;
        }
        return new RT(serviceBinder);
    }

    /**
     * The bundle carries only client_name, set from the constructor argument.
     */
    @Override
    public Bundle s() {
        Bundle bundle = new Bundle();
        bundle.putString("client_name", this.clientName);
        return bundle;
    }

    @Override
    public int i() {
        return 11925000;
    }

    public static void disconnectQuietly(LocationClient locationClient) {
        locationClient.n();
    }

    @Override
    public String w() {
        return "com.google.android.gms.location.internal.IGoogleLocationManagerService";
    }

    @Override
    public String x() {
        return "com.google.android.location.internal.GoogleLocationManagerService.START";
    }
}
