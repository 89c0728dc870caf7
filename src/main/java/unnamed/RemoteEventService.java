/*
 * Binder interface that returns a version and logs named events with an origin, Bundle parameters
 * and a timestamp.
 */
package unnamed;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface RemoteEventService extends IInterface {
   int getVersion() throws RemoteException;

   void logEvent(String origin, String name, Bundle params, long timestamp) throws RemoteException;
}
