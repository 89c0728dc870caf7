/*
 * Acts only when the ring animation ends, and does nothing if endingCancelled is set by then.
 * Otherwise it disconnects the WebRTC client and cancels the duration timer (each only if
 * present), then hands a StreamEndedEvent(false) to the activity.
 */
package unnamed;

import android.view.animation.Animation;

import com.jalviria.ui.LiveBroadcastActivity;

/**
 * The end-broadcast ring has filled without the presenter cancelling: the broadcast stops and the
 * screen shows its summary.
 */
public class CircleAnimationListener implements Animation.AnimationListener {
    public final LiveBroadcastActivity activity;

    public CircleAnimationListener(LiveBroadcastActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {}

    @Override
    public void onAnimationEnd(Animation animation) {
        // The flag is read only at the end, so a cancel at any moment during the animation wins.
        if (activity.endingCancelled) {
            return;
        }
        if (activity.webRtcClient != null) {
            activity.webRtcClient.onDisconnected();
        }
        if (activity.durationTimer != null) {
            activity.durationTimer.cancel();
        }
        activity.onEvent(new StreamEndedEvent(false));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {}
}
