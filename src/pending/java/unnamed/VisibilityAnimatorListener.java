/*
 * Drives a view's visibility through a reveal animation. At start it marks the helper as animating
 * and records the animator. At end it clears both. Unless the animation was cancelled, it then
 * applies the final visibility and notifies the listener.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class VisibilityAnimatorListener extends AnimatorListenerAdapter {
    public final CircularRevealHelper helper;
    public final CircularRevealHelper.RevealCallback listener;
    public final boolean visible;
    public boolean cancelled;

    public VisibilityAnimatorListener(CircularRevealHelper helper, boolean visible, CircularRevealHelper.RevealCallback listener) {
        this.helper = helper;
        this.visible = visible;
        this.listener = listener;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // Passes 0 while the animation runs.
        this.helper.view.setInternalVisibility(0, this.visible);
        // animState is 1 while this animation runs and returns to 0 at the end.
        this.helper.animState = 1;
        this.helper.currentAnimator = animation;
        // Clears a cancellation left over from an earlier run, so this run's end still applies the
        // final visibility.
        this.cancelled = false;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        this.helper.animState = 0;
        this.helper.currentAnimator = null;
        // A cancelled animation still resets the helper state, but it skips the final visibility
        // and the callback.
        if (!this.cancelled) {
            // Passes 8 when visible is true and 4 otherwise. onHidden is called in both cases.
            this.helper.view.setInternalVisibility(this.visible ? 8 : 4, this.visible);
            if (this.listener != null) {
                this.listener.onHidden();
            }
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        this.cancelled = true;
    }
}
