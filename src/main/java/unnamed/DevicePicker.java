/*
 * Shows a list dialog of the Hello devices stored in SessionPreferences and reports the chosen one
 * to a Listener. Only the static pickDevice is meant to be called.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;

import java.util.List;

/**
 * Lets the user pick one of their Hello devices, e.g. to transfer a call to it.
 */
public final class DevicePicker {
    private DevicePicker() {
    }

    public interface Listener {
        void onDevicePicked(HelloModel2 helloModel);
    }

    public static void pickDevice(Context context, Listener listener) {
        List<HelloModel2> devices = SessionPreferences.getHelloDevices();
        // With a null or empty list no dialog opens; a toast tells the user, and the listener is
        // never called.
        if (devices == null || devices.isEmpty()) {
            ToastUtils.show("You have no HELLO devices.", 0);
            return;
        }
        // Names are filled in list order, so the index that the dialog passes back as which
        // selects the matching device.
        String[] names = new String[devices.size()];
        for (int i = 0; i < devices.size(); i++) {
            names[i] = devices.get(i).getName();
        }
        // Cancel closes the dialog without calling the listener, so callers get no callback when
        // the user backs out.
        new AlertDialog.Builder(context)
                .setTitle("Transfer call to")
                .setItems(names, (dialog, which) -> listener.onDevicePicked(devices.get(which)))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
