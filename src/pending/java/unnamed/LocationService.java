/*
 * Binder interface for a remote location service that toggles mock mode, returns the last location
 * for a package, and starts or stops location and activity updates. Each call can throw
 * RemoteException.
 */
package unnamed;

import android.location.Location;
import android.os.IInterface;
import android.os.RemoteException;

public interface LocationService extends IInterface
{
    void setMockMode(boolean isMockMode) throws RemoteException;

    Location getLastLocation(String packageName) throws RemoteException;

    void requestLocationUpdates(SettingsRequest locationSettings, SettingsCallback listener, String packageName) throws RemoteException;

    void removeLocationUpdates(LocationUpdateParams pendingIntent) throws RemoteException;

    void requestActivityUpdates(ActivityUpdateParams pendingIntent) throws RemoteException;
}
