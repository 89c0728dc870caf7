/*
 * Debounces typing in the invite activity's email field. Each text change cancels the pending
 * check and schedules a new one 300 ms later. When the check runs, text containing a comma is
 * validated and, if valid, added as a tag, and any non-empty text is passed to importContactsFrom.
 * The visibility of the import-contacts control is updated at once on every change.
 */
package unnamed;

import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.jalviria.ui.InviteEmailActivity;

public class TextWatcherAdapter implements TextWatcher {

    public final InviteEmailActivity activity;

    public Handler handler;
    public Runnable pendingValidation;
    public final long debounceDelayMs;

    public TextWatcherAdapter(InviteEmailActivity activity) {
        this.activity = activity;
        // A Handler created without a looper uses the constructing thread's looper, so the adapter
        // must be built on the UI thread for the posted check to touch views.
        this.handler = new Handler();
        this.debounceDelayMs = 300;
    }

    @Override
    public void beforeTextChanged(CharSequence s,
                                  int start,
                                  int count,
                                  int after) {
        // stub: not used
    }

    @Override
    public void onTextChanged(CharSequence s,
                              int start,
                              int before,
                              int count) {
        // stub: not used
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Validate the input only once typing pauses.
        if (pendingValidation != null) {
            // Cancels the check queued by the previous keystroke, so only the last one within 300
            // ms runs.
            handler.removeCallbacks(pendingValidation);
        }
        pendingValidation = () -> {
            if (activity.etEmailList.getText().toString()
                    .contains(",")) {
                if (InviteEmailActivity.checkEmailValid(activity,
                        activity.etEmailList.getText().toString()
                                .replace(",", "")
                                .toLowerCase()
                                .trim())) {
                    activity.emails.add(
                            activity.etEmailList.getText().toString()
                                    .replace(",", "")
                                    .trim());
                    InviteEmailActivity.refreshTags(activity);
                } else {
                    InviteEmailActivity.showMessage(activity,
                            "Please enter a valid email address");
                }
            }
            if (!activity.etEmailList.getText().toString().isEmpty()) {
                InviteEmailActivity.importContactsFrom(activity,
                        activity.etEmailList.getText().toString());
            }
        };
        handler.postDelayed(pendingValidation, debounceDelayMs);

        if (activity.etEmailList.getText().toString().isEmpty()) {
            activity.idImportContacts.setVisibility(View.VISIBLE);
        } else {
            activity.idImportContacts.setVisibility(View.INVISIBLE);
        }
    }

}
