package android.support.v4.view;

import android.view.View;

/**
 * Stand-in for the pre-AndroidX support library's ViewCompat (not served by the registries
 * reached), which the sliding-panel library (com.sothree.slidinguppanel 3.4.0) calls: the members
 * it calls, handed on to the platform's View.
 */
public final class ViewCompat {
    private ViewCompat() {
    }

    public static boolean canScrollHorizontally(View view, int direction) {
        return view.canScrollHorizontally(direction);
    }

    public static boolean canScrollVertically(View view, int direction) {
        return view.canScrollVertically(direction);
    }

    public static void postInvalidateOnAnimation(View view) {
        view.postInvalidateOnAnimation();
    }

    public static void setTranslationY(View view, float translationY) {
        view.setTranslationY(translationY);
    }
}
