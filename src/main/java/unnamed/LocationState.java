package unnamed;

import android.content.Context;
import android.location.LocationManager;

/** Whether the device's location is turned on, as the check-in and the HELLO features ask. */
public final class LocationState {

    private LocationState() {
    }

    /** Either GPS or network location is enough to count as enabled. */
    public static boolean isEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER) || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }
}
