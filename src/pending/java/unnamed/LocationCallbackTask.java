/*
 * Notifier that hands a stored LocationResult to the event it is given; cancellation does nothing,
 * and an event that is not a LocationEvent fails the cast.
 */
package unnamed;

import com.google.android.gms.location.LocationResult;

public final class LocationCallbackTask implements Holder.Notifier {
    public final LocationResult result;

    public LocationCallbackTask(LocationCallbackImpl callback, LocationResult result) {
        this.result = result;
    }

    @Override
    public final void onCancelled() {
    }

    @Override
    public final void deliverResult(Object event) {
        ((LocationEvent) event).onLocationResult(this.result);
    }
}
