/*
 * Watches a text field on the check-in screen. Each text change stops the activity's location
 * timer, then restarts it when the device has a network connection, or shows a long error toast
 * when it does not.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import com.jalviria.ui.CheckInActivity;

public class CheckInTextWatcher implements TextWatcher {

    public final CheckInActivity activity;

    public CheckInTextWatcher(CheckInActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence cs, int start, int before, int count) {
    }

    @Override
    public void onTextChanged(CharSequence cs, int start, int before, int count) {
        // Stopping first means a burst of keystrokes leaves at most one running timer, restarted
        // from the latest change.
        this.activity.stopLocationTimer();

        if (NetworkState.isConnected(this.activity)) {
            this.activity.startLocationTimer();

        } else {
            // A duration of 1 is Toast.LENGTH_LONG, and the timer stays stopped until a later
            // change finds a connection.
            Toast.makeText(this.activity, "There was an error. Please check your Internet Connection and try again", 1).show();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
