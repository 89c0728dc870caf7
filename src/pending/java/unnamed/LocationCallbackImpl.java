/*
 * Forwards location availability changes and location results to the held listener, wrapping each
 * in a task that also carries this callback; listener must be set before any callback arrives.
 */
package unnamed;

import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationResult;

public final class LocationCallbackImpl extends LocationCallbackBase {
    public Holder<LocationEvent> listener;

    @Override
    public final void onLocationAvailability(LocationAvailability locationAvailability) {
        listener.notifyListener(new LocationAvailabilityTask(this, locationAvailability));
    }

    @Override
    public final void onLocationResult(LocationResult locationResult) {
        listener.notifyListener(new LocationCallbackTask(this, locationResult));
    }
}
