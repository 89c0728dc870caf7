package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalviria.ui.main.hello.register.RegisterTVDeviceFragment;

/**
 * Keeps the register screen's list of nearby Wi-Fi networks up to date: each scan broadcast
 * replaces the fragment's scanResults with the latest results of its WifiManager.
 */
public class ScanResultReceiver extends BroadcastReceiver {
    public final RegisterTVDeviceFragment fragment;

    public ScanResultReceiver(RegisterTVDeviceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.scanResults = RegisterTVDeviceFragment.getWifiManager(fragment).getScanResults();
    }
}
