package unnamed;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * Small helpers for Wi-Fi scan results.
 */
public final class WifiUtils {

    private WifiUtils() {
    }

    /**
     * A network is open when its capabilities name none of the WEP, PSK or EAP security schemes.
     */
    public static boolean isOpenNetwork(ScanResult result) {
        String capabilities = result.capabilities == null ? "" : result.capabilities;
        return !(capabilities.contains("WEP") || capabilities.contains("PSK") || capabilities.contains("EAP"));
    }

    /**
     * True when the phone is connected to this result's network (same BSSID, or same SSID; the
     * connection's SSID comes back in quotes).
     */
    public static boolean isConnectedNetwork(WifiManager wifiManager, ScanResult result) {
        WifiInfo info = wifiManager.getConnectionInfo();
        if (info == null) {
            return false;
        }
        if (info.getBSSID() != null && info.getBSSID().equals(result.BSSID)) {
            return true;
        }
        return info.getSSID() != null && info.getSSID().equals("\"" + result.SSID + "\"");
    }
}
