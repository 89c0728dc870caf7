/*
 * Maps string resource names to integer ids as compile-time constants, one field per resource,
 * with no other behavior.
 */
package unnamed;

/**
 * Because each field is a static final int with a constant initializer, Java copies its value into
 * each class that reads it at compile time, so changing a value here has no effect on those
 * classes until they are recompiled.
 */
public final class StringIds {
  /**
   * From here through abc_toolbar_collapse_description the values rise by exactly one per line, so
   * each name in that run has its own id.
   */
  public static final int abc_action_bar_home_description = 2131755011;
  public static final int abc_action_bar_up_description = 2131755012;
  public static final int abc_action_menu_overflow_description = 2131755013;
  public static final int abc_action_mode_done = 2131755014;
  public static final int abc_activity_chooser_view_see_all = 2131755015;
  public static final int abc_activitychooserview_choose_application = 2131755016;
  public static final int abc_capital_off = 2131755017;
  public static final int abc_capital_on = 2131755018;
  /**
   * The font family entries continue the same run of consecutive ids.
   */
  public static final int abc_font_family_body_1_material = 2131755019;
  public static final int abc_font_family_body_2_material = 2131755020;
  public static final int abc_font_family_button_material = 2131755021;
  public static final int abc_font_family_caption_material = 2131755022;
  public static final int abc_font_family_display_1_material = 2131755023;
  public static final int abc_font_family_display_2_material = 2131755024;
  public static final int abc_font_family_display_3_material = 2131755025;
  public static final int abc_font_family_display_4_material = 2131755026;
  public static final int abc_font_family_headline_material = 2131755027;
  public static final int abc_font_family_menu_material = 2131755028;
  public static final int abc_font_family_subhead_material = 2131755029;
  public static final int abc_font_family_title_material = 2131755030;
  /**
   * The shortcut label entries continue the run as well.
   */
  public static final int abc_menu_alt_shortcut_label = 2131755031;
  public static final int abc_menu_ctrl_shortcut_label = 2131755032;
  public static final int abc_menu_delete_shortcut_label = 2131755033;
  public static final int abc_menu_enter_shortcut_label = 2131755034;
  public static final int abc_menu_function_shortcut_label = 2131755035;
  public static final int abc_menu_meta_shortcut_label = 2131755036;
  public static final int abc_menu_shift_shortcut_label = 2131755037;
  public static final int abc_menu_space_shortcut_label = 2131755038;
  public static final int abc_menu_sym_shortcut_label = 2131755039;
  public static final int abc_prepend_shortcut_label = 2131755040;
  /**
   * The search view entries are also consecutive with the ones above.
   */
  public static final int abc_search_hint = 2131755041;
  public static final int abc_searchview_description_clear = 2131755042;
  public static final int abc_searchview_description_query = 2131755043;
  public static final int abc_searchview_description_search = 2131755044;
  public static final int abc_searchview_description_submit = 2131755045;
  public static final int abc_searchview_description_voice = 2131755046;
  public static final int abc_shareactionprovider_share_with = 2131755047;
  public static final int abc_shareactionprovider_share_with_application = 2131755048;
  public static final int abc_toolbar_collapse_description = 2131755049;
  /**
   * These two ids lie outside the consecutive run above and apart from each other, so the file
   * holds no single contiguous range.
   */
  public static final int search_menu_title = 2131755450;
  public static final int status_bar_notification_info_overflow = 2131755486;
}
