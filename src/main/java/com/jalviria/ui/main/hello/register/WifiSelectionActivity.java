/*
 * Lists nearby Wi-Fi networks, one row per SSID, and returns the user's pick through a static
 * SelectionCallback before finishing. The list is seeded from scan results passed in the launching
 * intent. WifiScanReceiver then replaces it on each scan-results broadcast between onCreate and
 * onDestroy, and a WifiScanStarter is posted on every onStart. Secured networks go through
 * WifiConfigDialog for credentials, while open ones return at once. checkLocationEnabled is a
 * separate static helper that asks Play services about location settings.
 */
package com.jalviria.ui.main.hello.register;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.jalviria.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseActivity;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import unnamed.WifiConfig;
import unnamed.WifiConfigDialog;
import unnamed.WifiScanStarter;
import unnamed.WifiUtils;

public class WifiSelectionActivity extends BaseActivity {

  public ListView listView;

  public Toolbar toolbar;

  public ProgressBar progressBar;

  public WifiSsidListAdapter wifiAdapter;

  public WifiManager wifiManager;
  public WifiScanReceiver scanReceiver;

  /**
   * Static, so it is shared by every instance and keeps its value after the activity finishes
   * until setCallback replaces it; both selection paths skip it when null.
   */
  public static SelectionCallback callback;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_wifi_selection);
    ButterKnife.bind(this);

    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setDisplayShowTitleEnabled(false);
    getSupportActionBar().setTitle("Wifi Selection");
    List<ScanResult> scanResults = new ArrayList<>();
    // The extras are optional, and getParcelableArrayList can return null, which the check below
    // treats like an empty list.
    if (getIntent().getExtras() != null) {
      scanResults = getIntent().getExtras().getParcelableArrayList("wifiResult");
    }
    wifiAdapter = new WifiSsidListAdapter(this);
    listView.setAdapter(wifiAdapter);
    // With no seeded results the spinner stays visible until the first scan broadcast hides it.
    if (scanResults != null && !scanResults.isEmpty()) {
      List<ScanResult> filtered = deduplicateBySsid(scanResults);
      wifiAdapter.addAll(filtered);
    } else {
      progressBar.setVisibility(View.VISIBLE);
    }

    wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    scanReceiver = new WifiScanReceiver();
    // Paired with the unregister in onDestroy, so the list keeps refreshing for the activity's
    // whole lifetime, including while stopped.
    registerReceiver(scanReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
  }

  @Override
  public void onDestroy() {
    unregisterReceiver(scanReceiver);
    super.onDestroy();
  }

  /**
   * Open networks yield a WifiConfig with a null second argument at once; others wait for
   * WifiConfigDialog to supply one. In both cases the callback runs first and the activity then
   * finishes.
   */
  public void onItemClicked(int position) {
    final ScanResult result = wifiAdapter.getItem(position);
    if (WifiUtils.isOpenNetwork(result)) {
      WifiConfig config = new WifiConfig(result.SSID, null);
      if (callback != null) {
        callback.onWifiSelected(config);
      }
      finish();
    } else {
      WifiConfigDialog.show(this, result.SSID, config -> {
        if (callback != null) {
          callback.onWifiSelected(config);
        }
        finish();
      });
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int itemId = item.getItemId();
    if (itemId == android.R.id.home) {
      onBackPressed();
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onStart() {
    super.onStart();
    // The Handler belongs to the main thread, so WifiScanStarter runs after onStart returns, on
    // every start.
    new Handler().post(new WifiScanStarter(this));
  }

  public static void setCallback(SelectionCallback callback) {
    WifiSelectionActivity.callback = callback;
  }

  public interface SelectionCallback {
    void onWifiSelected(WifiConfig config);
  }

  /**
   * Connects a GoogleApiClient and asks whether one location request (priority 104, 1 s intervals)
   * can be met. SUCCESS calls onLocationReady, and every code other than RESOLUTION_REQUIRED calls
   * onLocationUnavailable. RESOLUTION_REQUIRED launches the system resolution with request code
   * 1000, and its outcome reaches the activity's onActivityResult, not the callback.
   */
  public static void checkLocationEnabled(final Activity activity, final LocationCheckCallback callback) {
    GoogleApiClient.Builder clientBuilder = new GoogleApiClient.Builder(activity);
    clientBuilder.addApi(LocationServices.API);
    GoogleApiClient googleApiClient = clientBuilder.build();
    googleApiClient.connect();
    LocationRequest locationRequest = LocationRequest.create();
    locationRequest.setPriority(104);
    locationRequest.setInterval(1000L);
    locationRequest.setFastestInterval(1000L);
    LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
    builder.setAlwaysShow(true);
    builder.addLocationRequest(locationRequest);
    builder.setAlwaysShow(true);

    LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build())
        .setResultCallback((ResultCallback<LocationSettingsResult>) result1 -> {
      final Status status = result1.getStatus();
      switch (status.getStatusCode()) {
        case LocationSettingsStatusCodes.SUCCESS:
          callback.onLocationReady();
          break;
        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
          try {
            // If the intent cannot be sent, the exception is swallowed and neither callback method
            // runs.
            status.startResolutionForResult(activity, 1000);
          } catch (IntentSender.SendIntentException e) {
            // Ignore the error.
          }
          break;
        case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
          callback.onLocationUnavailable();
          break;
        default:
          callback.onLocationUnavailable();
          break;
      }
    });
  }

  /**
   * Delivered on the main thread; it swaps the whole adapter contents for the deduplicated latest
   * results and hides the spinner.
   */
  class WifiScanReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
      List<ScanResult> scanResults = wifiManager.getScanResults();
      List<ScanResult> filtered = deduplicateBySsid(scanResults);
      wifiAdapter.clear();
      wifiAdapter.addAll(filtered);
      progressBar.setVisibility(View.GONE);
    }
  }

  // Skips results without an SSID and keeps only the first result per SSID.
  public final List<ScanResult> deduplicateBySsid(List<ScanResult> scanResults) {
    // Order of first appearance is kept, so SSIDs [A, (none), A, B] give [A, B]. Each result is
    // compared with every kept one, so the cost grows with the square of the list size.
    List<ScanResult> filtered = new ArrayList<>();
    for (ScanResult scanResult : scanResults) {
      if (TextUtils.isEmpty(scanResult.SSID)) {
        continue;
      }
      boolean contains = false;
      for (ScanResult toCheck : filtered) {
        if (toCheck.SSID.equals(scanResult.SSID)) {
          contains = true;
          break;
        }
      }
      if (!contains) {
        filtered.add(scanResult);
      }
    }
    return filtered;
  }

  public interface LocationCheckCallback {
    void onLocationUnavailable();
    void onLocationReady();
  }
}
