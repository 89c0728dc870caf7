package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalviria.ui.LiveBroadcastActivity;

/** Marks the broadcast screen locked when the screen goes off (its onResume then tells the presenter). */
public class ScreenStateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            LiveBroadcastActivity.setScreenLocked(true);
        }
    }
}
