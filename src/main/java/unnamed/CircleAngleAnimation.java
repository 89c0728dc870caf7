/*
 * Moves a CircleBlue's angle linearly over interpolated time, from its angle at construction to a
 * target, and requests layout on every frame.
 */
package unnamed;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.elrelix.gallery.view.CircleBlue;

public class CircleAngleAnimation extends Animation {
	public CircleBlue circleBlue;
	public float mStartAngle;
	public float mTargetAngle;

	public CircleAngleAnimation(CircleBlue circleBlue, int mTargetAngle) {
		this.mStartAngle = circleBlue.getAngle();
		this.mTargetAngle = (float)mTargetAngle;
		this.circleBlue = circleBlue;
	}

	@Override
	public void applyTransformation(float interpolatedTime, Transformation transformation) {
		// With start 0 and target 270, an interpolated time of 0.5 gives 0 + 270 × 0.5 = 135.
		float angle = mStartAngle + ((mTargetAngle - mStartAngle) * interpolatedTime);
		circleBlue.setAngle(angle);
		circleBlue.requestLayout();
	}
}
