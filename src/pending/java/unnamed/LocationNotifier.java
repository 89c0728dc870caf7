/*
 * Delivers one fixed Location to each listener it is handed, by casting that listener to
 * LocationUpdateListener. The tracker argument is not kept, and completion does nothing.
 */
package unnamed;

import android.location.Location;

public final class LocationNotifier implements ListenerRegistry.Notifier {
    public final Location location;

    public LocationNotifier(LocationTracker tracker, Location location) {
        super();
        this.location = location;
    }

    @Override
    public final void onComplete() {
    }

    @Override
    public final void notifyListener(Object listener) {
        LocationUpdateListener updateListener = (LocationUpdateListener)listener;
        updateListener.onLocationChanged(this.location);
    }
}
