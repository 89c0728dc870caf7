package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elrelix.calls_implementation.views.HelloConferenceControlView;

/**
 * The system dialogs were closed (home pressed): the Hello conference controls are minimized.
 */
public class CallStatusReceiver extends BroadcastReceiver {

    public final HelloConferenceControlView view;

    public CallStatusReceiver(HelloConferenceControlView view) {
        this.view = view;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        view.onMinimizeCallClicked();
    }
}
