/*
 * Writes the whole seconds left into the activity's countingStart text on each tick, then hides
 * that text and countingCircle when time runs out. The caller sets the length and tick interval
 * and must call start().
 */
package unnamed;

import android.os.CountDownTimer;
import android.view.View;

import com.jalviria.ui.LiveBroadcastActivity;

/** The seconds counted down on the broadcast screen before the presenter goes live. */
public class StartCountdownTimer extends CountDownTimer {
    public final LiveBroadcastActivity activity;

    public StartCountdownTimer(LiveBroadcastActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division drops the fraction: with 2,998 ms left the text shows 2.
        activity.countingStart.setText(String.valueOf(millisUntilFinished / 1000));
    }

    @Override
    public void onFinish() {
        activity.countingStart.setVisibility(View.GONE);
        activity.countingCircle.setVisibility(View.GONE);
    }
}
