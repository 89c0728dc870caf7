/*
 * A one-shot TimerTask. When it fires, it posts to the Android main thread, asks the activity to
 * load tag suggestions for the stored message, and then cancels itself so the timer does not run
 * it again.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.jalviria.ui.LiveBroadcastActivity;

import java.util.TimerTask;

public class PollTask extends TimerTask {
    public final LiveBroadcastActivity activity;
    public final String message;
    public PollTask(LiveBroadcastActivity activity, String message){
        this.activity = activity;
        this.message = message;
    }
    @Override
    public void run() {
        // Because the work is posted to the main looper, the activity call runs on the UI thread
        // rather than on the timer's thread.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            activity.loadTagSuggestions(message);
            cancel();
        });
    }
}
