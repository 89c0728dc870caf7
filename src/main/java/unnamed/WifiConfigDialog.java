/*
 * Shows an alert dialog for entering Wi-Fi credentials, with the SSID field prefilled. The
 * callback receives a WifiConfig only for a password of at least eight characters. After show(),
 * the Save button's click handling is replaced so a click can be validated without the dialog
 * closing by itself. A short password sets an error on the field and leaves the dialog open, while
 * Cancel just dismisses it.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.jalviria.R;

public class WifiConfigDialog {

  /** Called with the configuration the user saved. */
  public interface WifiConfigCallback {
    void onConfigured(WifiConfig config);
  }

  public static void show(Context context, String ssid, WifiConfigCallback callback) {
    AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyDialogTheme);

    LayoutInflater inflater =
            (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View v = inflater.inflate(R.layout.wifi_dialog, null);

    final EditText ssidText = v.findViewById(R.id.ssid);
    final EditText password = v.findViewById(R.id.password);

    ssidText.setText(ssid);

    // do nothing. this is just here to have a button to get a listener for.
    DialogInterface.OnClickListener noop = (dialog, id) -> {
    };
    // A button added through the builder makes the dialog close on any click. The real check is
    // therefore attached to the button later, which keeps the dialog open when validation fails.
    builder.setPositiveButton(R.string.save, noop);
    builder.setNegativeButton(
              R.string.cancel, (dialog, id) -> dialog.dismiss());
    builder.setView(v);

    final AlertDialog dialog = builder.create();
    // getButton can find the button only once the dialog is shown, so show must come before the
    // positive listener is replaced below.
    dialog.show();

    View.OnFocusChangeListener autoShowKeyboardListener =
            (View v1, boolean hasFocus) -> {
              if (hasFocus) {
                // When the password field gains focus, this soft input mode keeps the keyboard
                // visible.
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
              }
            };
    password.setOnFocusChangeListener(autoShowKeyboardListener);

    dialog
            .getButton(DialogInterface.BUTTON_POSITIVE)
            .setOnClickListener(
                    (View v1) -> {
                      String pass = password.getText().toString();
                      // For example, a seven-character password fails the length test and shows
                      // the error, while an eight-character one builds the config and closes the
                      // dialog.
                      if (!TextUtils.isEmpty(pass) && password.getText().length() >= 8) {
                        WifiConfig config = new WifiConfig(ssid, pass);
                        callback.onConfigured(config);
                        dialog.dismiss();
                      } else {
                        password.setError(context.getResources().getString(R.string.password_short_error));
                      }
                    });
  }
}
