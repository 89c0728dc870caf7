/*
 * Holds int identifiers for notification backgrounds and two shadow drawables. The twelve
 * initialized inline are compile-time constants, so their values are copied into code that reads
 * them. above_shadow and below_shadow are blank finals set in the static initializer, so they are
 * not constants, and readers load them when this class is initialized.
 */
package unnamed;

public final class NotificationDrawables {
    public static final int notification_action_background = 2131231405;
    public static final int notification_bg = 2131231406;
    public static final int notification_icon_background = 2131231412;
    public static final int notification_template_icon_bg = 2131231413;
    public static final int notification_template_icon_low_bg = 2131231414;
    public static final int notification_tile_bg = 2131231415;
    public static final int notify_panel_notification_icon_bg = 2131231416;
    public static final int notification_bg_low = 2131231407;
    public static final int notification_bg_low_normal = 2131231408;
    public static final int notification_bg_low_pressed = 2131231409;
    public static final int notification_bg_normal = 2131231410;
    public static final int notification_bg_normal_pressed = 2131231411;
    public static final int above_shadow;
    public static final int below_shadow;

    static {
        above_shadow = 2131230891;
        below_shadow = 2131230907;
    }
}
