/*
 * A fixed table of named int constants for sign-in button and icon image variants, with no
 * behaviour of its own.
 */
package unnamed;

/**
 * Each field is public static final with a literal value, so it is a compile-time constant. Java
 * copies such values into every class that reads them, so if a number here changes, code compiled
 * against the old number keeps the old value until it is rebuilt. The values rise in two separate
 * consecutive runs, so a new entry can't be assumed to fit between existing ones.
 */
public final class DrawableIds3 {
    public static final int common_full_open_on_phone = 2131230986;
    public static final int common_google_signin_btn_icon_dark = 2131230987;
    public static final int common_google_signin_btn_icon_dark_focused = 2131230988;
    public static final int common_google_signin_btn_icon_dark_normal = 2131230989;
    public static final int common_google_signin_btn_icon_dark_normal_background = 2131230990;
    public static final int common_google_signin_btn_icon_disabled = 2131230991;
    public static final int common_google_signin_btn_icon_light = 2131230992;
    public static final int common_google_signin_btn_icon_light_focused = 2131230993;
    public static final int common_google_signin_btn_icon_light_normal = 2131230994;
    public static final int common_google_signin_btn_icon_light_normal_background = 2131230995;
    public static final int common_google_signin_btn_text_dark = 2131230996;
    public static final int common_google_signin_btn_text_dark_focused = 2131230997;
    public static final int common_google_signin_btn_text_dark_normal = 2131230998;
    public static final int common_google_signin_btn_text_dark_normal_background = 2131230999;
    public static final int common_google_signin_btn_text_disabled = 2131231000;
    public static final int common_google_signin_btn_text_light = 2131231001;
    public static final int common_google_signin_btn_text_light_focused = 2131231002;
    public static final int common_google_signin_btn_text_light_normal = 2131231003;
    public static final int common_google_signin_btn_text_light_normal_background = 2131231004;
    public static final int googleg_disabled_color_18 = 2131231065;
    public static final int googleg_standard_color_18 = 2131231066;
}
