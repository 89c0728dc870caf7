/*
 * Hides the owner's overlay view whenever its animation ends or is cancelled, then clears the
 * stored animator. Both callbacks do the same work, so a cancelled hide still leaves the overlay
 * gone.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

public class HideAnimatorListener extends AnimatorListenerAdapter {

  public final ScrollSelectView owner;

  public HideAnimatorListener(ScrollSelectView owner) {
    this.owner = owner;
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    super.onAnimationEnd(animation);
    ScrollSelectView.getOverlayView(owner).setVisibility(View.GONE);
    // Setting the stored animator to null means no finished animator stays referenced by the
    // owner.
    ScrollSelectView.setOverlayAnimator(owner, (ViewPropertyAnimator) null);
  }

  @Override
  public void onAnimationCancel(Animator animation) {
    super.onAnimationCancel(animation);
    ScrollSelectView.getOverlayView(owner).setVisibility(View.GONE);
    ScrollSelectView.setOverlayAnimator(owner, (ViewPropertyAnimator) null);
  }
}
