/*
 * Delivers one stored LocationAvailability: notifyListener casts its argument to LocationEvent and
 * calls onLocationAvailability, and notifyComplete does nothing.
 */
package unnamed;

import com.google.android.gms.location.LocationAvailability;

public final class LocationAvailabilityNotifier implements Holder.b {
    public final LocationAvailability availability;

    /**
     * The callback argument is accepted but not stored.
     */
    public LocationAvailabilityNotifier(LocationCallbackImpl locationCallback, LocationAvailability locationavailability) {
        availability = locationavailability;
    }

    /**
     * A ref that is not a LocationEvent makes the cast throw ClassCastException.
     */
    @Override
    public final void notifyListener(Object ref) {
        ((LocationEvent) ref).onLocationAvailability(availability);
    }

    @Override
    public final void notifyComplete() {
    }
}
