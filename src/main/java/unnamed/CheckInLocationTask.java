/*
 * Runs a venue search near the activity's current location off the main thread, then rebuilds the
 * activity's venue list on the UI thread. doInBackground reads latitude and longitude from the
 * activity and passes them, with the first execute argument, to a FoursquareVenueFetcher.
 * onPostExecute warns when either coordinate is exactly 0.0, creates or clears the activity's
 * shared venue adapter, switches between the progress bar and the empty view, and fills the
 * adapter. The activity's stored venue list is shared state: a replacing search overwrites it, and
 * a short non-replacing query shows it again.
 */
package unnamed;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.jalviria.ui.CheckInActivity;

import java.util.ArrayList;

public class CheckInLocationTask extends AsyncTask<String, Void, ArrayList<LocationInfo>> {
    public final CheckInActivity activity;
    public final boolean includeCurrentLocation;
    public final boolean replaceResults;
    public final String query;

    public CheckInLocationTask(CheckInActivity activity, boolean includeCurrentLocation, boolean replaceResults, String query) {
        this.activity = activity;
        this.includeCurrentLocation = includeCurrentLocation;
        this.replaceResults = replaceResults;
        this.query = query;
    }

    @Override
    public ArrayList<LocationInfo> doInBackground(String... query) {
        // The search text comes from query[0] of execute, not from the query field, so execute
        // must be given at least one string or this throws.
        return new FoursquareVenueFetcher().searchVenues(CheckInActivity.getLocation(this.activity).getLatitude(), CheckInActivity.getLocation(this.activity).getLongitude(), query[0], this.activity, this.includeCurrentLocation);
    }

    @Override
    public void onPostExecute(ArrayList<LocationInfo> result) {
        // A coordinate of exactly 0.0 on either axis counts as no location fix; the toast only
        // warns, and the result is still applied below.
        if (CheckInActivity.getLocation(this.activity).getLongitude() == 0.0d || CheckInActivity.getLocation(this.activity).getLatitude() == 0.0d) {
            Toast toast = Toast.makeText(this.activity.getBaseContext(), "We can not find your location", 1);
            toast.setGravity(81, 0, 0);
            toast.show();
        }

        // The adapter is created on the first run and reused after that; clearing it keeps results
        // from piling up across searches.
        if (CheckInActivity.getVenueAdapter(this.activity) == null) {
            CheckInActivity.setVenueAdapter(this.activity, new VenueAdapter(this.activity));
        } else {
            CheckInActivity.getVenueAdapter(this.activity).clear();
        }

        // The progress bar is turned off in both branches; the empty view is shown only when the
        // search returned nothing.
        if (result.size() > 0) {
            this.activity.progressBar.setVisibility(8);
            this.activity.emptyView.setVisibility(8);
        } else {
            this.activity.progressBar.setVisibility(8);
            this.activity.emptyView.setVisibility(View.VISIBLE);
        }

        // Only a replacing run stores the result on the activity and attaches the adapter to the
        // list view; the other branches only refill the adapter.
        if (this.replaceResults) {
            CheckInActivity.setVenues(this.activity, result);
            CheckInActivity.getTagsList(this.activity).setAdapter(CheckInActivity.getVenueAdapter(this.activity));
            CheckInActivity.getVenueAdapter(this.activity).addAll(result);
        } else if (this.query.length() < 3) {
            CheckInActivity.getVenueAdapter(this.activity).addAll(CheckInActivity.getVenues(this.activity));
        } else {
            CheckInActivity.getVenueAdapter(this.activity).addAll(result);
        }
    }
}
