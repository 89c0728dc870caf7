/*
 * Static factory that returns a new DeviceStorageClient for the given Context, typed as a
 * StorageClient, on each call.
 */
package unnamed;

import android.content.Context;

public final class DeviceStorageFactory {

  public static StorageClient create(Context context) {
    return new DeviceStorageClient(context);
  }

}
