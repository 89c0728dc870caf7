/*
 * Holds a bounds helper plus two bounds references for an animation. mViewBounds is mutable and
 * starts out as the same object as targetViewBounds.
 */
package unnamed;

import android.animation.AnimatorListenerAdapter;

public class ViewBoundsAnimatorListener extends AnimatorListenerAdapter {
    public final ViewBoundsHelper helper;
    public final ViewBoundsHelper.ViewBounds targetViewBounds;
    public ViewBoundsHelper.ViewBounds mViewBounds;

    public ViewBoundsAnimatorListener(ViewBoundsHelper helper, ViewBoundsHelper.ViewBounds viewBounds) {
        this.helper = helper;
        this.targetViewBounds = viewBounds;
        this.mViewBounds = viewBounds;
    }
}
