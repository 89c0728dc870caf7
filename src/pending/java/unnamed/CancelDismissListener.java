/*
 * Cancel listener that hands every cancel event to DialogController.handleCancel for its owner,
 * regardless of which dialog was cancelled.
 */
package unnamed;

import android.content.DialogInterface;

public class CancelDismissListener implements DialogInterface.OnCancelListener {
    public final DialogController owner;

    public CancelDismissListener(DialogController owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        DialogController.handleCancel(this.owner);
    }
}
