/*
 * Eases animation progress as (t-1)^5+1, so 0 maps to 0, 0.5 to 0.96875, and 1 to 1.
 */
package unnamed;

import android.view.animation.Interpolator;

public final class EaseOutQuintInterpolator implements Interpolator {
   public float getInterpolation(float input) {
      float shifted = input - 1.0F;
      return shifted * shifted * shifted * shifted * shifted + 1.0F;
   }
}
