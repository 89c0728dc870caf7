/*
 * Broadcast receiver that, for any received intent, calls onClose on the listener that
 * OutgoingLiveStreamView.getListener returns for its view. The context and the intent contents are
 * not read.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elrelix.calls_implementation.views.OutgoingLiveStreamView;

public class OutgoingLiveStreamReceiver extends BroadcastReceiver {

    public final OutgoingLiveStreamView view;

    public OutgoingLiveStreamReceiver(OutgoingLiveStreamView view) {
        this.view = view;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        OutgoingLiveStreamView.getListener(view).onClose();
    }
}
