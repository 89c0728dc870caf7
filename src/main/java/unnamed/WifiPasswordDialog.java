package unnamed;

import android.app.Activity;
import android.text.InputType;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.jalviria.ui.main.hello.register.WifiSelectionActivity;

/**
 * Asks for the password of a secured network; OK hands the SSID and the typed password to the
 * callback, Cancel only closes the dialog.
 */
public final class WifiPasswordDialog {

    private WifiPasswordDialog() {
    }

    public static void show(Activity activity, String ssid, WifiSelectionActivity.SelectionCallback callback) {
        final EditText input = new EditText(activity);
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        input.setHint("Password");
        new AlertDialog.Builder(activity)
                .setTitle(ssid)
                .setView(input)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    dialog.dismiss();
                    callback.onWifiSelected(new WifiConfig(ssid, input.getText().toString()));
                })
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> dialog.cancel())
                .show();
    }
}
