/*
 * Declares named int constants with distinct values that rise in declaration order, apart from
 * focusMarkerContainer, which is declared last but whose value falls between fill and forever.
 * Most are constant expressions, so their values are inlined where used. fill,
 * focusMarkerContainer, surface_view and surface_view_container are blank finals set in the static
 * block, so they are read from this class at run time and cannot serve as switch case labels or
 * annotation values.
 */
package unnamed;

public final class ViewIds3 {
    /**
     * The seven action_bar entries take the unbroken run 2131296282 to 2131296288.
     */
    public static final int action_bar = 2131296282;
    public static final int action_bar_activity_content = 2131296283;
    public static final int action_bar_container = 2131296284;
    public static final int action_bar_root = 2131296285;
    public static final int action_bar_spinner = 2131296286;
    public static final int action_bar_subtitle = 2131296287;
    public static final int action_bar_title = 2131296288;
    public static final int action_container = 2131296293;
    public static final int action_context_bar = 2131296294;
    public static final int action_divider = 2131296296;
    public static final int action_image = 2131296299;
    public static final int action_menu_divider = 2131296302;
    public static final int action_menu_presenter = 2131296303;
    /**
     * action_mode_bar, action_mode_bar_stub and action_mode_close_button take the consecutive
     * values 2131296304 to 2131296306.
     */
    public static final int action_mode_bar = 2131296304;
    public static final int action_mode_bar_stub = 2131296305;
    public static final int action_mode_close_button = 2131296306;
    public static final int action_text = 2131296316;
    public static final int actions = 2131296318;
    public static final int activity_chooser_view_content = 2131296321;
    public static final int add = 2131296322;
    public static final int adjust_height = 2131296328;
    public static final int adjust_width = 2131296329;
    public static final int alertTitle = 2131296332;
    public static final int async = 2131296345;
    public static final int auto = 2131296351;
    public static final int back = 2131296358;
    public static final int blocking = 2131296369;
    public static final int button = 2131296455;
    public static final int buttonPanel = 2131296458;
    public static final int center = 2131296481;
    public static final int checkbox = 2131296502;
    public static final int chronometer = 2131296507;
    public static final int contentPanel = 2131296559;
    public static final int continuous = 2131296562;
    public static final int custom = 2131296588;
    public static final int customPanel = 2131296589;
    public static final int dark = 2131296600;
    public static final int decor_content_parent = 2131296605;
    public static final int default_activity_button = 2131296608;
    public static final int edit_query = 2131296648;
    public static final int email = 2131296651;
    public static final int expand_activities_button = 2131296725;
    public static final int expanded_menu = 2131296727;
    /**
     * Blank final: its one and only assignment is in the static block below, as the language
     * requires.
     */
    public static final int fill;

    public static final int forever = 2131296760;
    public static final int front = 2131296768;
    public static final int highest = 2131296832;
    public static final int home = 2131296834;
    /**
     * icon, icon_group and icon_only take the consecutive values 2131296862 to 2131296864.
     */
    public static final int icon = 2131296862;
    public static final int icon_group = 2131296863;
    public static final int icon_only = 2131296864;
    public static final int image = 2131296877;
    public static final int info = 2131296916;
    public static final int italic = 2131296937;
    public static final int lazy = 2131296987;
    public static final int light = 2131296994;
    /**
     * line1 and line3 sit on adjacent values, 2131296995 and 2131296996, so a value cannot be
     * worked out from the digit in a name.
     */
    public static final int line1 = 2131296995;
    public static final int line3 = 2131296996;
    public static final int listMode = 2131297007;
    public static final int list_item = 2131297009;
    public static final int lowest = 2131297064;
    public static final int match_parent = 2131297079;
    /**
     * The max entries follow name order, not resolution: max1080p and max2160p come before max480p
     * and max720p in the run 2131297080 to 2131297083.
     */
    public static final int max1080p = 2131297080;
    public static final int max2160p = 2131297081;
    public static final int max480p = 2131297082;
    public static final int max720p = 2131297083;
    public static final int message = 2131297090;
    public static final int multiply = 2131297106;
    public static final int none = 2131297131;
    public static final int normal = 2131297132;
    /**
     * The three notification entries take the consecutive values 2131297134 to 2131297136.
     */
    public static final int notification_background = 2131297134;
    public static final int notification_main_column = 2131297135;
    public static final int notification_main_column_container = 2131297136;
    public static final int off = 2131297138;
    public static final int on = 2131297141;
    public static final int parentPanel = 2131297164;
    public static final int picture = 2131297187;
    public static final int progressBar = 2131297210;
    public static final int progress_circular = 2131297218;
    public static final int progress_horizontal = 2131297219;
    public static final int qvga = 2131297223;
    public static final int radio = 2131297225;
    public static final int right_icon = 2131297263;
    public static final int right_side = 2131297264;
    public static final int screen = 2131297332;
    public static final int scrollIndicatorDown = 2131297340;
    public static final int scrollIndicatorUp = 2131297341;
    public static final int scrollView = 2131297344;
    /**
     * The ten search entries, search_badge to search_voice_btn, fill the unbroken run 2131297352
     * to 2131297361.
     */
    public static final int search_badge = 2131297352;
    public static final int search_bar = 2131297353;
    public static final int search_button = 2131297354;
    public static final int search_close_btn = 2131297355;
    public static final int search_edit_frame = 2131297356;
    public static final int search_go_btn = 2131297357;
    public static final int search_mag_icon = 2131297358;
    public static final int search_plate = 2131297359;
    public static final int search_src_text = 2131297360;
    public static final int search_voice_btn = 2131297361;
    public static final int select_dialog_listview = 2131297369;
    public static final int shortcut = 2131297388;
    public static final int spacer = 2131297415;
    public static final int speed = 2131297416;
    public static final int split_action_bar = 2131297417;
    /**
     * src_atop, src_in and src_over take the consecutive values 2131297420 to 2131297422.
     */
    public static final int src_atop = 2131297420;
    public static final int src_in = 2131297421;
    public static final int src_over = 2131297422;
    public static final int standard = 2131297424;
    public static final int still = 2131297427;
    public static final int strict = 2131297429;
    public static final int submenuarrow = 2131297430;
    public static final int submit_area = 2131297431;
    /**
     * Blank final like fill; the value set below, 2131297441, still fits the ascending order
     * between submit_area and tabMode.
     */
    public static final int surface_view;
    public static final int surface_view_container;
    public static final int tabMode = 2131297453;
    public static final int tag_transition_group = 2131297457;
    public static final int tap = 2131297463;
    public static final int tapWithMarker = 2131297464;
    public static final int text = 2131297470;
    public static final int text2 = 2131297471;
    public static final int textSpacerNoButtons = 2131297479;
    public static final int textSpacerNoTitle = 2131297480;
    public static final int texture_view = 2131297491;
    public static final int time = 2131297494;
    public static final int title = 2131297496;
    public static final int titleDividerNoCustom = 2131297498;
    public static final int title_template = 2131297502;
    public static final int toolbar = 2131297503;
    public static final int topPanel = 2131297507;
    public static final int torch = 2131297508;
    public static final int uniform = 2131297672;
    public static final int up = 2131297675;
    public static final int wide = 2131297730;
    public static final int wrap_content = 2131297737;
    /**
     * Blank final declared last, yet its value 2131296757 belongs between fill and forever in the
     * ascending order.
     */
    public static final int focusMarkerContainer;

    static {
        // Runs once at class initialization and gives each of the four blank finals its only
        // value; no other code may assign them.
        fill = 2131296741;
        focusMarkerContainer = 2131296757;
        surface_view = 2131297441;
        surface_view_container = 2131297442;
    }
}
