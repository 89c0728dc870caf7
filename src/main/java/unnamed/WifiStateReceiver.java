/*
 * Reacts to Wi-Fi state broadcasts while a live broadcast runs: it shows a "Reconnecting" dialog
 * over LiveBroadcastActivity and stores that dialog in the activity's reconnectDialog field.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.jalviria.R;
import com.jalviria.ui.LiveBroadcastActivity;

/**
 * Wi-Fi lost during a broadcast: the broadcast screen says it is reconnecting (the dialog closes
 * when the connection is back, LiveBroadcastActivity.onStatus).
 */
public class WifiStateReceiver extends BroadcastReceiver {
    public final LiveBroadcastActivity activity;

    public WifiStateReceiver(LiveBroadcastActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The network state broadcast carries the new NetworkInfo under EXTRA_NETWORK_INFO; an
        // intent without it returns at the check below.
        NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
        // There is nothing to do while still connected, when there is no WebRTC client, or when
        // the dialog is already showing, so repeated broadcasts never stack dialogs.
        if (info == null || info.isConnected() || activity.webRtcClient == null
                || (activity.reconnectDialog != null && activity.reconnectDialog.isShowing())) {
            return;
        }
        // The dialog is kept on the activity so that the check above and the activity itself can
        // find it and close it.
        activity.reconnectDialog = new AlertDialog.Builder(activity, R.style.MyDialogTheme)
                .setTitle("Connection lost")
                .setMessage("Reconnecting...")
                .show();
    }
}
