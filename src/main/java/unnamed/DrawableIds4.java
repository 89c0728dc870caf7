/*
 * Holds drawable names as public static final int identifiers, declared in name order with values
 * rising through the list, and has no methods, so callers read the fields directly. Most values
 * are written in their declarations, while the three fastscroll fields get theirs from the static
 * initializer at the end.
 */
package unnamed;

public final class DrawableIds4 {

    public static final int abc_ab_share_pack_mtrl_alpha = 2131230807;

    public static final int abc_action_bar_item_background_material = 2131230808;

    public static final int abc_btn_borderless_material = 2131230809;

    public static final int abc_btn_check_material = 2131230810;

    public static final int abc_btn_check_to_on_mtrl_000 = 2131230811;

    public static final int abc_btn_check_to_on_mtrl_015 = 2131230812;

    public static final int abc_btn_colored_material = 2131230813;

    public static final int abc_btn_default_mtrl_shape = 2131230814;

    public static final int abc_btn_radio_material = 2131230815;

    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230816;

    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230817;

    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230818;

    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230819;

    public static final int abc_cab_background_internal_bg = 2131230820;

    public static final int abc_cab_background_top_material = 2131230821;

    public static final int abc_cab_background_top_mtrl_alpha = 2131230822;

    public static final int abc_control_background_material = 2131230823;

    public static final int abc_dialog_material_background = 2131230824;

    public static final int abc_edit_text_material = 2131230825;

    public static final int abc_ic_ab_back_material = 2131230826;

    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230827;

    public static final int abc_ic_clear_material = 2131230828;

    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230829;

    public static final int abc_ic_go_search_api_material = 2131230830;

    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230831;

    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230832;

    public static final int abc_ic_menu_overflow_material = 2131230833;

    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230834;

    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230835;

    public static final int abc_ic_menu_share_mtrl_alpha = 2131230836;

    public static final int abc_ic_search_api_material = 2131230837;

    public static final int abc_ic_star_black_16dp = 2131230838;

    public static final int abc_ic_star_black_36dp = 2131230839;

    public static final int abc_ic_star_black_48dp = 2131230840;

    public static final int abc_ic_star_half_black_16dp = 2131230841;

    public static final int abc_ic_star_half_black_36dp = 2131230842;

    public static final int abc_ic_star_half_black_48dp = 2131230843;

    public static final int abc_ic_voice_search_api_material = 2131230844;

    public static final int abc_item_background_holo_dark = 2131230845;

    public static final int abc_item_background_holo_light = 2131230846;

    public static final int abc_list_divider_mtrl_alpha = 2131230848;

    public static final int abc_list_focused_holo = 2131230849;

    public static final int abc_list_longpressed_holo = 2131230850;

    public static final int abc_list_pressed_holo_dark = 2131230851;

    public static final int abc_list_pressed_holo_light = 2131230852;

    public static final int abc_list_selector_background_transition_holo_dark = 2131230853;

    public static final int abc_list_selector_background_transition_holo_light = 2131230854;

    public static final int abc_list_selector_disabled_holo_dark = 2131230855;

    public static final int abc_list_selector_disabled_holo_light = 2131230856;

    public static final int abc_list_selector_holo_dark = 2131230857;

    public static final int abc_list_selector_holo_light = 2131230858;

    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230859;

    public static final int abc_popup_background_mtrl_mult = 2131230860;

    public static final int abc_ratingbar_indicator_material = 2131230861;

    public static final int abc_ratingbar_material = 2131230862;

    public static final int abc_ratingbar_small_material = 2131230863;

    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230864;

    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230865;

    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230866;

    public static final int abc_scrubber_primary_mtrl_alpha = 2131230867;

    public static final int abc_scrubber_track_mtrl_alpha = 2131230868;

    public static final int abc_seekbar_thumb_material = 2131230869;

    public static final int abc_seekbar_tick_mark_material = 2131230870;

    public static final int abc_seekbar_track_material = 2131230871;

    public static final int abc_spinner_mtrl_am_alpha = 2131230872;

    public static final int abc_spinner_textfield_background_material = 2131230873;

    public static final int abc_switch_thumb_material = 2131230874;

    public static final int abc_switch_track_mtrl_alpha = 2131230875;

    public static final int abc_tab_indicator_material = 2131230876;

    public static final int abc_tab_indicator_mtrl_alpha = 2131230877;

    public static final int abc_text_cursor_material = 2131230878;

    public static final int abc_text_select_handle_left_mtrl_dark = 2131230879;

    public static final int abc_text_select_handle_left_mtrl_light = 2131230880;

    public static final int abc_text_select_handle_middle_mtrl_dark = 2131230881;

    public static final int abc_text_select_handle_middle_mtrl_light = 2131230882;

    public static final int abc_text_select_handle_right_mtrl_dark = 2131230883;

    public static final int abc_text_select_handle_right_mtrl_light = 2131230884;

    public static final int abc_textfield_activated_mtrl_alpha = 2131230885;

    public static final int abc_textfield_default_mtrl_alpha = 2131230886;

    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230887;

    public static final int abc_textfield_search_default_mtrl_alpha = 2131230888;

    public static final int abc_textfield_search_material = 2131230889;

    public static final int abc_vector_test = 2131230890;

    public static final int avd_hide_password = 2131230900;

    public static final int avd_show_password = 2131230901;

    public static final int design_bottom_navigation_item_background = 2131231023;

    public static final int design_fab_background = 2131231024;

    public static final int design_ic_visibility = 2131231025;

    public static final int design_ic_visibility_off = 2131231026;

    public static final int design_password_eye = 2131231027;

    public static final int design_snackbar_background = 2131231028;

    /**
     * These three are blank finals. Java requires each to be assigned exactly once in the static
     * initializer below, and because they are not constant variables, other classes read them at
     * run time instead of copying the values in at compile time. For the same reason they cannot
     * serve as switch case labels.
     */
    public static final int fastscroll_bubble;

    public static final int fastscroll_handle;

    public static final int fastscroll_track;

    public static final int navigation_empty_icon = 2131231401;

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

    static {
        // The values are set when class initialization runs this block. Code that reads them
        // earlier, for instance from another class's static initializer in an initialization
        // cycle, sees 0.
        fastscroll_bubble = 2131231051;
        fastscroll_handle = 2131231052;
        fastscroll_track = 2131231053;
    }
}
