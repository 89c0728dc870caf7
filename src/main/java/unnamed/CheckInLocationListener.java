/*
 * Acts as a one-shot location listener for the check-in screen. It stores each new fix on the
 * activity, logs the coordinates, asks the activity to request location again, and then
 * unregisters itself from fused location updates.
 */
package unnamed;

import android.location.Location;

import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationServices;

import com.jalviria.ui.CheckInActivity;

public class CheckInLocationListener implements LocationListener {

  public final CheckInActivity activity;

  public CheckInLocationListener(CheckInActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onLocationChanged(Location location) {
    CheckInActivity.setLocation(activity, location);
    // Checks the value read back from the activity, so a null fix is still stored but is not
    // logged.
    if (CheckInActivity.getLocation(activity) != null) {
      Logger.log(
        "Location",
        "Updated Location: "
        + Double.toString(CheckInActivity.getLocation(activity).getLatitude())
        + ","
        + Double.toString(CheckInActivity.getLocation(activity).getLongitude())
      );
    }
    activity.requestLocation(!LocationState.isEnabled(activity), true);
    // Removing itself after each callback means one registration delivers a single update to this
    // listener.
    LocationServices.FusedLocationApi.removeLocationUpdates(CheckInActivity.getGoogleApiClient(activity), this);
  }
}
