/*
 * Fades a floating action menu's background: on each animation frame it takes the animated value
 * as alpha and applies it over a fixed red, green and blue.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.graphics.Color;

import com.github.clans.fab.FloatingActionMenu;

public class FabMenuColorAnimator implements ValueAnimator.AnimatorUpdateListener {
    public final FloatingActionMenu menu;
    public final int red;
    public final int green;
    public final int blue;

    public FabMenuColorAnimator(FloatingActionMenu menu, int initialRed, int initialGreen, int initialBlue) {
        this.menu = menu;
        this.red = initialRed;
        this.green = initialGreen;
        this.blue = initialBlue;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce Integer values, for example ofInt(0, 128), or this cast fails.
        Integer curAlpha = (Integer) animation.getAnimatedValue();
        menu.setBackgroundColor(Color.argb(curAlpha, red, green, blue));
    }
}
