/*
 * An IInterface callback that takes a ResultData result and may throw RemoteException.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

public interface ResultCallback7 extends IInterface {
	void deliverResult(ResultData parcel) throws RemoteException;
}
