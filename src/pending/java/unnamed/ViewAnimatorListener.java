/*
 * Animator listener that holds a ScrollSelectView; it overrides none of AnimatorListenerAdapter's
 * empty callbacks, so animation events do nothing here.
 */
package unnamed;

import android.animation.AnimatorListenerAdapter;

public class ViewAnimatorListener extends AnimatorListenerAdapter {
    public final ScrollSelectView target;

    public ViewAnimatorListener(ScrollSelectView target) {
        this.target = target;
    }
}
