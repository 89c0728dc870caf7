/*
 * Lets the user pick a nearby place for a check-in. onStart connects a Play services client and
 * onStop disconnects it, so onConnected runs again, and asks again for high-accuracy fused
 * location updates, each time the screen comes back. startLocationTimer schedules a single
 * CheckInTimerTask one second ahead, and requestLocation runs a background search with the search
 * box's text. Helper classes outside the activity reach its private state through the static get
 * and set pairs. A tapped row is returned to the caller as the activity result, and the screen
 * then closes.
 */
package com.jalviria.ui;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.jalviria.R;

import java.util.ArrayList;
import java.util.Timer;

import unnamed.CheckInLocationListener;
import unnamed.CheckInLocationTask;
import unnamed.CheckInTextWatcher;
import unnamed.CheckInTimerTask;
import unnamed.LocationInfo;
import unnamed.VenueAdapter;

/**
 * The live broadcast's check-in: the places around the device (Foursquare, through
 * FoursquareVenueFetcher) once Play services' fused location gives a fix, searched again as the user
 * types; the place picked goes back to LiveBroadcastActivity as "fourSquearItem".
 */
public class CheckInActivity extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks {

    public ProgressBar progressBar;
    public TextView emptyView;
    private EditText etSearch;
    private ListView tagsList;
    private VenueAdapter venueAdapter;
    private ArrayList<LocationInfo> venues = new ArrayList<>();
    // No fix yet: a search reads 0.0, 0.0, which CheckInLocationTask reports as no location.
    private Location location = new Location("");
    private GoogleApiClient googleApiClient;
    /**
     * Handler() binds to the looper of the thread that builds the activity, which is the main
     * thread, so work posted through getHandler runs there.
     */
    private final Handler handler = new Handler();
    private Timer locationTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_in);
        etSearch = findViewById(R.id.etSearch);
        tagsList = findViewById(R.id.tagsListLV);
        progressBar = findViewById(R.id.progressBarTagsList);
        emptyView = findViewById(R.id.emptyText);
        etSearch.addTextChangedListener(new CheckInTextWatcher(this));
        tagsList.setOnItemClickListener((parent, view, position, id) -> {
            setResult(RESULT_OK, new Intent().putExtra("fourSquearItem", venueAdapter.getItem(position)));
            finish();
        });
        googleApiClient = new GoogleApiClient.Builder(this).addApi(LocationServices.API).addConnectionCallbacks(this).build();
    }

    @Override
    public void onStart() {
        super.onStart();
        googleApiClient.connect();
    }

    @Override
    public void onStop() {
        // The pending search timer is cancelled before disconnecting, and disconnecting ends this
        // connection's location updates; connecting again in onStart brings them back through
        // onConnected.
        stopLocationTimer();
        googleApiClient.disconnect();
        super.onStop();
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        // High accuracy with a 1000 ms interval asks for about one fix per second while the client
        // is connected.
        LocationRequest request = LocationRequest.create().setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY).setInterval(1000L);
        LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, request, new CheckInLocationListener(this));
    }

    @Override
    public void onConnectionSuspended(int cause) {
    }

    /** Searches the places around the location for what the search box holds. */
    public void requestLocation(boolean useCache, boolean replaceResults) {
        progressBar.setVisibility(View.VISIBLE);
        String query = etSearch.getText().toString();
        // Both flags go to the task unchanged, and the query is passed both to its constructor and
        // as its execute argument.
        new CheckInLocationTask(this, useCache, replaceResults, query).execute(query);
    }

    /** Searches once typing has paused for a second. */
    public void startLocationTimer() {
        locationTimer = new Timer();
        // The task runs once, 1000 ms after this call, unless stopLocationTimer cancels it first.
        locationTimer.schedule(new CheckInTimerTask(this), 1000L);
    }

    public void stopLocationTimer() {
        // The null check and the reset make a repeated call, or a call made before any timer
        // exists, do nothing.
        if (locationTimer != null) {
            locationTimer.cancel();
            locationTimer = null;
        }
    }

    /**
     * These static accessors let the helper classes read and replace the activity's private
     * fields. A setter swaps the field itself, so code still holding the old list or adapter keeps
     * working on the old object.
     */
    public static Location getLocation(CheckInActivity activity) {
        return activity.location;
    }

    public static void setLocation(CheckInActivity activity, Location location) {
        activity.location = location;
    }

    public static VenueAdapter getVenueAdapter(CheckInActivity activity) {
        return activity.venueAdapter;
    }

    public static void setVenueAdapter(CheckInActivity activity, VenueAdapter adapter) {
        activity.venueAdapter = adapter;
    }

    public static ArrayList<LocationInfo> getVenues(CheckInActivity activity) {
        return activity.venues;
    }

    public static void setVenues(CheckInActivity activity, ArrayList<LocationInfo> venues) {
        activity.venues = venues;
    }

    public static ListView getTagsList(CheckInActivity activity) {
        return activity.tagsList;
    }

    public static Handler getHandler(CheckInActivity activity) {
        return activity.handler;
    }

    public static GoogleApiClient getGoogleApiClient(CheckInActivity activity) {
        return activity.googleApiClient;
    }
}
