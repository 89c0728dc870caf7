package android.support.v4.view;

import android.view.VelocityTracker;

/**
 * Stand-in for the pre-AndroidX support library's VelocityTrackerCompat (not served by the
 * registries reached), which the sliding-panel library (com.sothree.slidinguppanel 3.4.0) calls:
 * the members it calls, handed on to the platform's VelocityTracker.
 */
public final class VelocityTrackerCompat {
    private VelocityTrackerCompat() {
    }

    public static float getXVelocity(VelocityTracker tracker, int pointerId) {
        return tracker.getXVelocity(pointerId);
    }

    public static float getYVelocity(VelocityTracker tracker, int pointerId) {
        return tracker.getYVelocity(pointerId);
    }
}
