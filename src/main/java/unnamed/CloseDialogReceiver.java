package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elrelix.calls_implementation.views.OutgoingSecurityCamView;

/**
 * The system dialogs were closed (home pressed): the security cam view is minimized.
 */
public class CloseDialogReceiver extends BroadcastReceiver {

    public final OutgoingSecurityCamView view;

    public CloseDialogReceiver(OutgoingSecurityCamView view) {
        this.view = view;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        view.onMinimizeScreenClicked();
    }
}
