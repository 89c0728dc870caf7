/*
 * Animates a Circle's angle linearly from its value at construction to a target angle. Each frame
 * writes the angle back and requests layout.
 */
package unnamed;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.elrelix.gallery.view.Circle;

public class CircleAngleAnimation2 extends Animation {

    public Circle circle;

    public float startAngle;
    public float endAngle;

    public CircleAngleAnimation2(Circle circle, int newAngle) {
        // The start angle is captured here, not when the animation starts, so any change to the
        // circle in between is overwritten on the first frame.
        this.startAngle = circle.getAngle();
        this.endAngle = newAngle;
        this.circle = circle;
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation transformation) {
        // For example, with start 0, end 270 and interpolatedTime 0.5, the angle is 0 + 270 × 0.5
        // = 135.
        float angle = startAngle + ((endAngle - startAngle) * interpolatedTime);

        circle.setAngle(angle);
        circle.requestLayout();
    }

}
