/*
 * Callback contract for connection changes, ConnectionResult status reports and extras bundles.
 */
package unnamed;

import android.os.Bundle;

public interface StatusCallback2 {

    void onConnectionChanged(int reason, boolean isConnecting);

    void onStatus(ConnectionResult connectionResult);

    void onExtras(Bundle extras);

}
