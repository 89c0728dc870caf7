/*
 * Remote interface whose two calls each send two ParcelData values plus a device token and
 * interval, returning ParcelData.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

public interface IRemoteService extends IInterface {

    ParcelData requestCall(ParcelData data1, String deviceToken, int connectionInterval, ParcelData data2) throws RemoteException;

    ParcelData requestReply(ParcelData data1, String deviceToken, int connectionInterval, ParcelData data2) throws RemoteException;
}
