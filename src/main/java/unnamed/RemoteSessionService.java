/*
 * Binder interface with two remote calls, setActive and getId; each declares RemoteException, as
 * binder calls do.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

public interface RemoteSessionService extends IInterface {
  boolean setActive(boolean active) throws RemoteException;

  String getId() throws RemoteException;
}
