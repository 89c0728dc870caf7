/*
 * On both cancel and end of the animation, sets the owner's overlay view visibility to 8 and
 * clears the owner's current animator to null, so either outcome leaves the same state.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class HideViewAnimatorListener extends AnimatorListenerAdapter {
   public final ScrollSelectView owner;

   public HideViewAnimatorListener(ScrollSelectView owner) {
      this.owner = owner;
   }

   @Override
   public void onAnimationCancel(Animator animator) {
      super.onAnimationCancel(animator);
      ScrollSelectView.getOverlayView(this.owner).setVisibility(8);
      ScrollSelectView.setCurrentAnimator(this.owner, null);
   }

   @Override
   public void onAnimationEnd(Animator animator) {
      super.onAnimationEnd(animator);
      ScrollSelectView.getOverlayView(this.owner).setVisibility(8);
      ScrollSelectView.setCurrentAnimator(this.owner, null);
   }
}
