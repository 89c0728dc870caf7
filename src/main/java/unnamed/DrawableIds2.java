/*
 * Holds int identifiers for drawable resources as public static constants, so other code can use
 * them instead of literal numbers.
 */
package unnamed;

public final class DrawableIds2 {
    public static final int notification_action_background = 2131231405;
    public static final int notification_bg = 2131231406;
    public static final int notification_bg_low = 2131231407;
    public static final int notification_bg_low_normal = 2131231408;
    public static final int notification_bg_low_pressed = 2131231409;
    public static final int notification_bg_normal = 2131231410;
    public static final int notification_bg_normal_pressed = 2131231411;
    public static final int notification_icon_background = 2131231412;
    public static final int notification_template_icon_bg = 2131231413;
    public static final int notification_template_icon_low_bg = 2131231414;
    public static final int notification_tile_bg = 2131231415;
    public static final int notify_panel_notification_icon_bg = 2131231416;
    /**
     * These two are assigned in the static block rather than at declaration, so Java does not
     * treat them as compile-time constants. Other classes read them when this class initializes
     * instead of copying the values in.
     */
    public static final int mcv_action_next;
    public static final int mcv_action_previous;

    static {
        mcv_action_next = 2131231393;
        mcv_action_previous = 2131231394;
    }
}
