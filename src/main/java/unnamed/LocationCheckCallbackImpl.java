package unnamed;

import android.content.Intent;
import android.widget.Toast;

import com.jalviria.ui.main.hello.register.RegisterTVDeviceFragment;
import com.jalviria.ui.main.hello.register.WifiSelectionActivity;

import java.util.ArrayList;

/**
 * Once location is on, opens the Wi-Fi list with the scan results the register screen has so far;
 * the network chosen there becomes the fragment's wifiConfig and is shown as its Wi-Fi name.
 */
public class LocationCheckCallbackImpl implements WifiSelectionActivity.LocationCheckCallback {
    public final RegisterTVDeviceFragment fragment;

    public LocationCheckCallbackImpl(RegisterTVDeviceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLocationReady() {
        Intent intent = new Intent(fragment.getActivity(), WifiSelectionActivity.class);
        if (fragment.scanResults != null) {
            intent.putParcelableArrayListExtra("wifiResult", new ArrayList<>(fragment.scanResults));
        }
        WifiSelectionActivity.setCallback(config -> {
            RegisterTVDeviceFragment.setWifiConfig(fragment, config);
            fragment.wifiName.setText(config.getSSID());
        });
        fragment.startActivity(intent);
    }

    @Override
    public void onLocationUnavailable() {
        ToastUtils.show("Location is unavailable. Please enable it in your phone settings.", Toast.LENGTH_LONG);
    }
}
