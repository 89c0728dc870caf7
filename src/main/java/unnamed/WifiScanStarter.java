package unnamed;

import com.jalviria.ui.main.hello.register.WifiSelectionActivity;

/**
 * Starts a Wi-Fi scan for the selection screen; the results arrive through its scan receiver.
 */
public class WifiScanStarter implements Runnable {
    public final WifiSelectionActivity activity;

    public WifiScanStarter(WifiSelectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.wifiManager.startScan();
    }
}
