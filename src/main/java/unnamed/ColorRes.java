/*
 * Ten colour resource ids re-exported as static int constants. They are ids, not colour values, so
 * callers resolve them through a Context or Resources. The private constructor makes the class a
 * holder that cannot be instantiated.
 */
package unnamed;

import com.jalviria.R;

/**
 * Colour resources by name (the same ids as R.color).
 */
public final class ColorRes {
    public static final int blue_to_green = R.color.blue_to_green;
    public static final int call_dark_blue = R.color.call_dark_blue;
    public static final int calls_background = R.color.calls_background;
    public static final int grey = R.color.grey;
    public static final int light_orange = R.color.light_orange;
    public static final int light_red = R.color.light_red;
    public static final int primary = R.color.primary;
    public static final int primary_dark = R.color.primary_dark;
    public static final int white = R.color.white;
    public static final int xlight_blue = R.color.xlight_blue;

    private ColorRes() {
    }
}
