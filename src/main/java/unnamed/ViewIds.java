/*
 * Holds a flat table of named int constants and nothing else: it has no methods and no mutable
 * state, so other code can only read from it. Each field is public, static and final with a
 * literal initializer, which makes it a constant expression that can be used as a switch case
 * label or an annotation value. No two fields share a value, so any mix of them can appear as case
 * labels in one switch without a duplicate-label error. Values rise with declaration order for
 * most of the table, but the run has gaps and a few entries sit out of place, so no value can be
 * derived from another's position.
 */
package unnamed;

// ==================== IDS ====================
public final class ViewIds {

    /**
     * Holds the smallest value in the table. The largest, writeMessageWrapper, is 2131297738, so
     * the whole set spans 1477 and the difference of any two constants fits in an int. Sums do not
     * fit: CropOverlayView plus CropProgressBar is 4262592523, which is above Integer.MAX_VALUE
     * (2147483647) and wraps to -32374773. Because each field is a constant expression, Java
     * copies its value into every class that reads it at compile time, so a change here reaches
     * those classes only when they are rebuilt as well.
     */
    public static final int CropOverlayView = 2131296261;
    /**
     * Equals CropOverlayView + 1, and Emoji_GridView is one more again, but ImageView_image then
     * jumps by 3. Neighbouring declarations are therefore not a reliable offset, and code that
     * needs one of these ids has to name it directly rather than add to another.
     */
    public static final int CropProgressBar = 2131296262;
    public static final int Emoji_GridView = 2131296263;
    public static final int ImageView_image = 2131296266;
    public static final int action0 = 2131296280;
    public static final int action_bar = 2131296282;
    public static final int action_bar_activity_content = 2131296283;
    public static final int action_bar_container = 2131296284;
    public static final int action_bar_root = 2131296285;
    public static final int action_bar_spinner = 2131296286;
    public static final int action_bar_subtitle = 2131296287;
    public static final int action_bar_title = 2131296288;
    /**
     * From action_browser (2131296289) to action_container (2131296293) the run jumps by 4. A loop
     * stepping by one from one constant to another would also visit integers that match no field
     * here.
     */
    public static final int action_browser = 2131296289;
    public static final int action_container = 2131296293;
    public static final int action_context_bar = 2131296294;
    public static final int action_creategroup = 2131296295;
    public static final int action_divider = 2131296296;
    public static final int action_done = 2131296297;
    public static final int action_image = 2131296299;
    public static final int action_menu_divider = 2131296302;
    public static final int action_menu_presenter = 2131296303;
    public static final int action_mode_bar = 2131296304;
    public static final int action_mode_bar_stub = 2131296305;
    public static final int action_mode_close_button = 2131296306;
    public static final int action_next = 2131296310;
    public static final int action_text = 2131296316;
    public static final int actions = 2131296318;
    public static final int activity_chooser_view_content = 2131296321;
    /**
     * add, addEmail and addPeople step by 2 (2131296322, 2131296324, 2131296326). No field uses
     * the odd values in between.
     */
    public static final int add = 2131296322;
    public static final int addEmail = 2131296324;
    public static final int addPeople = 2131296326;
    public static final int adjust_height = 2131296328;
    public static final int adjust_width = 2131296329;
    public static final int alertTitle = 2131296332;
    /**
     * Single-word names such as always, auto and bottom have the same int type as names like
     * btnBack and sit in the same ascending run. The type system cannot tell one group from
     * another, so passing a constant from the wrong group to an int parameter still compiles.
     */
    public static final int always = 2131296336;
    public static final int answeringInHelloMessage = 2131296338;
    public static final int async = 2131296345;
    public static final int audio_call = 2131296350;
    public static final int auto = 2131296351;
    public static final int back = 2131296358;
    public static final int backgroundView = 2131296360;
    public static final int baseline = 2131296365;
    public static final int beginning = 2131296367;
    public static final int blocking = 2131296369;
    public static final int bottom = 2131296370;
    public static final int browser_actions_header_text = 2131296374;
    public static final int browser_actions_menu_item_icon = 2131296375;
    public static final int browser_actions_menu_item_text = 2131296376;
    public static final int browser_actions_menu_items = 2131296377;
    public static final int browser_actions_menu_view = 2131296378;
    /**
     * btnBack (2131296385) and btnCancel (2131296387) skip 2131296386, which no field uses. Gaps
     * like this run through the whole table, so its values are a sparse subset of the range they
     * span.
     */
    public static final int btnBack = 2131296385;
    public static final int btnCancel = 2131296387;
    public static final int btnConfirm = 2131296399;
    public static final int btnCopyLink = 2131296402;
    public static final int btnDone = 2131296406;
    public static final int btnDoneAdding = 2131296407;
    public static final int btnImages = 2131296416;
    public static final int btnOpenChrome = 2131296425;
    public static final int btnRemove = 2131296431;
    public static final int btnResend = 2131296434;
    public static final int btnSendInvitation = 2131296435;
    public static final int btnShareConferenceInfo = 2131296436;
    public static final int btnShareInfo = 2131296437;
    /**
     * Sits out of numeric order. Its value, 2131296423, is smaller than btnShareInfo's 2131296437
     * above it, and it falls between btnImages (2131296416) and the field declared right after
     * btnImages (2131296425). It matches no other field, but code that assumes values ascend
     * through the listing would place it wrongly.
     */
    public static final int btnMyPhone = 2131296423;
    public static final int btnStartLiveBroadcasting = 2131296444;
    public static final int btnVideos = 2131296447;
    public static final int bubbleScroll = 2131296453;
    public static final int button = 2131296455;
    public static final int buttonPanel = 2131296458;
    public static final int buttonRecall = 2131296459;
    public static final int cameraView = 2131296467;
    public static final int cancel = 2131296468;
    public static final int cancel_action = 2131296471;
    public static final int cardProfile = 2131296478;
    public static final int center = 2131296481;
    public static final int centerCrop = 2131296482;
    public static final int centerInside = 2131296483;
    public static final int check = 2131296499;
    public static final int checkAndRemove = 2131296500;
    /**
     * checkBox and checkbox differ only in letter case. Java identifiers are case-sensitive, so
     * both exist side by side, with values 2131296501 and 2131296502. Choosing the wrong spelling
     * still compiles and yields the neighbouring id.
     */
    public static final int checkBox = 2131296501;
    public static final int checkbox = 2131296502;
    public static final int checkmark = 2131296503;
    public static final int chosenContactsFlowLayout = 2131296506;
    public static final int chronometer = 2131296507;
    public static final int circle = 2131296508;
    public static final int collapseActionView = 2131296518;
    public static final int connectionLost = 2131296542;
    public static final int connection_dots = 2131296548;
    public static final int content = 2131296558;
    public static final int contentPanel = 2131296559;
    public static final int continuous = 2131296562;
    public static final int control = 2131296563;
    public static final int controllerLayout = 2131296567;
    public static final int controlsContainer = 2131296568;
    public static final int controlsLayout = 2131296569;
    public static final int cover = 2131296577;
    public static final int cropImageView = 2131296579;
    /**
     * The six crop_image_menu_ constants are consecutive, from 2131296580 to 2131296585. As the
     * values stand, each equals crop_image_menu_crop plus its position in the run; for example,
     * flip_vertically is crop + 3. Editing any one value breaks that relation for those after it.
     */
    public static final int crop_image_menu_crop = 2131296580;
    public static final int crop_image_menu_flip = 2131296581;
    public static final int crop_image_menu_flip_horizontally = 2131296582;
    public static final int crop_image_menu_flip_vertically = 2131296583;
    public static final int crop_image_menu_rotate_left = 2131296584;
    public static final int crop_image_menu_rotate_right = 2131296585;
    public static final int custom = 2131296588;
    public static final int customPanel = 2131296589;
    /**
     * The cw_ values follow declaration order, not the number in the name. cw_0 is smallest
     * (2131296596) and cw_90, declared last, is largest (2131296599), so cw_90 minus cw_0 is 3,
     * not 90.
     */
    public static final int cw_0 = 2131296596;
    public static final int cw_180 = 2131296597;
    public static final int cw_270 = 2131296598;
    public static final int cw_90 = 2131296599;
    public static final int dark = 2131296600;
    public static final int decor_content_parent = 2131296605;
    public static final int default_activity_button = 2131296608;
    public static final int description = 2131296616;
    public static final int disableHome = 2131296632;
    public static final int edit_query = 2131296648;
    public static final int email = 2131296651;
    public static final int emojicon_icon = 2131296654;
    public static final int emojis_backspace = 2131296655;
    public static final int emojis_pager = 2131296656;
    public static final int emojis_tab = 2131296657;
    /**
     * emojis_tab is 2131296657, and emojis_tab_0_recents and emojis_tab_1_people follow it at
     * 2131296658 and 2131296659. As written, emojis_tab + index + 1 gives each tab constant, but
     * that holds for these two only.
     */
    public static final int emojis_tab_0_recents = 2131296658;
    public static final int emojis_tab_1_people = 2131296659;
    public static final int emptySpace = 2131296663;
    public static final int end = 2131296665;
    public static final int endCall = 2131296666;
    public static final int end_padder = 2131296667;
    /**
     * The 18 exo_ constants, exo_artwork through exo_subtitles, form an unbroken run from
     * 2131296706 to 2131296723. A gap lies before the run (end_padder is 2131296667) and another
     * after it (expand_activities_button is 2131296725). A range test such as id >= exo_artwork &&
     * id <= exo_subtitles therefore matches exactly these 18 fields and no other constant in the
     * table.
     */
    public static final int exo_artwork = 2131296706;
    public static final int exo_content_frame = 2131296707;
    public static final int exo_controller = 2131296708;
    public static final int exo_controller_placeholder = 2131296709;
    public static final int exo_duration = 2131296710;
    public static final int exo_ffwd = 2131296711;
    public static final int exo_next = 2131296712;
    public static final int exo_overlay = 2131296713;
    public static final int exo_pause = 2131296714;
    public static final int exo_play = 2131296715;
    public static final int exo_position = 2131296716;
    public static final int exo_prev = 2131296717;
    public static final int exo_progress = 2131296718;
    public static final int exo_repeat_toggle = 2131296719;
    public static final int exo_rew = 2131296720;
    public static final int exo_shuffle = 2131296721;
    public static final int exo_shutter = 2131296722;
    public static final int exo_subtitles = 2131296723;
    public static final int expand_activities_button = 2131296725;
    public static final int expanded_menu = 2131296727;
    public static final int extraMenuItems = 2131296728;
    public static final int fill = 2131296741;
    public static final int fit = 2131296750;
    public static final int fitCenter = 2131296751;
    public static final int fixed_height = 2131296754;
    public static final int fixed_width = 2131296755;
    public static final int focusMarkerContainer = 2131296757;
    public static final int forever = 2131296760;
    public static final int front = 2131296768;
    public static final int generateLinkProgressBar = 2131296772;
    public static final int glide_custom_view_target_tag = 2131296777;
    public static final int gone = 2131296781;
    public static final int grid = 2131296784;
    public static final int gridRecyclerView = 2131296785;
    public static final int group_divider = 2131296795;
    public static final int headerTags = 2131296812;
    public static final int helloListView = 2131296822;
    public static final int highest = 2131296832;
    public static final int holder = 2131296833;
    public static final int home = 2131296834;
    public static final int homeAsUp = 2131296835;
    public static final int ibAddMembersInCall = 2131296838;
    public static final int ibAnimationCircle = 2131296839;
    /**
     * ibBack (2131296841) follows ibAnimationCircle (2131296839) and skips 2131296840, which no
     * field uses. Even within one name prefix the values are not contiguous.
     */
    public static final int ibBack = 2131296841;
    public static final int ibCloseLiveStream = 2131296842;
    public static final int ibDisconnectCall = 2131296844;
    public static final int ibEndCall = 2131296845;
    public static final int ibFlash = 2131296847;
    public static final int ibIncomingAccept = 2131296848;
    public static final int ibOptionLock = 2131296849;
    public static final int ibOptionMore = 2131296850;
    public static final int ibSend = 2131296852;
    public static final int ibStart = 2131296853;
    public static final int ibSwitchCamera = 2131296855;
    public static final int ibToggleCamera = 2131296857;
    public static final int ibToggleMic = 2131296858;
    public static final int ibToggleSpeaker = 2131296859;
    public static final int ibTransferCall = 2131296860;
    public static final int icon = 2131296862;
    public static final int icon_group = 2131296863;
    public static final int icon_only = 2131296864;
    public static final int idEmail = 2131296866;
    public static final int ifRoom = 2131296876;
    public static final int image = 2131296877;
    public static final int imageView = 2131296879;
    public static final int image_grid = 2131296885;
    public static final int imgAddFiles = 2131296886;
    public static final int imgCloseMenu = 2131296889;
    public static final int imgCreateGroup = 2131296891;
    public static final int imgPlayVideo = 2131296905;
    public static final int imgProfileLiveStream = 2131296906;
    public static final int imgRemoveMember = 2131296907;
    public static final int imgTagSelected = 2131296908;
    public static final int indicator = 2131296912;
    public static final int info = 2131296916;
    public static final int invisible = 2131296927;
    public static final int italic = 2131296937;
    public static final int item_touch_helper_previous_elevation = 2131296938;
    public static final int ivAddHelloInCall = 2131296941;
    public static final int ivAddSolaborateUsers = 2131296943;
    public static final int ivBackProfilePicture = 2131296945;
    public static final int ivConnectionDots = 2131296949;
    public static final int ivCopyLink = 2131296950;
    public static final int ivIncomingPicture = 2131296957;
    public static final int ivInviteEmail = 2131296958;
    public static final int ivLockInfo = 2131296961;
    public static final int ivMinimizeCall = 2131296963;
    public static final int ivProfilePicture = 2131296968;
    public static final int ivResult = 2131296969;
    public static final int ivShowConferenceInfo = 2131296970;
    public static final int ivSwitchCam = 2131296971;
    public static final int ivTransferCall = 2131296973;
    public static final int ivUserPicture = 2131296974;
    public static final int lazy = 2131296987;
    public static final int left = 2131296989;
    public static final int light = 2131296994;
    /**
     * line1 and line3 are consecutive (2131296995 and 2131296996), and no line2 is declared. line3
     * is line1 + 1, not line1 + 2, so the digit in the name cannot be used to derive a value.
     */
    public static final int line1 = 2131296995;
    public static final int line3 = 2131296996;
    public static final int linear = 2131296997;
    public static final int list = 2131297006;
    public static final int listMode = 2131297007;
    public static final int list_item = 2131297009;
    public static final int llAccessCode = 2131297012;
    public static final int llActions = 2131297013;
    public static final int llAddHelloInCall = 2131297014;
    public static final int llAddSolaborateUsers = 2131297015;
    public static final int llCallTitleInfo = 2131297018;
    public static final int llConferenceLink = 2131297020;
    public static final int llCopyLink = 2131297021;
    public static final int llHostCode = 2131297026;
    public static final int llInternationalNumbers = 2131297028;
    public static final int llInviteEmail = 2131297030;
    public static final int llLocalMic = 2131297031;
    public static final int llMembersInCall = 2131297032;
    public static final int llMembersOutCall = 2131297033;
    public static final int llMicHello = 2131297036;
    public static final int llPhoneNumber = 2131297041;
    public static final int llShowConfereneInfo = 2131297047;
    public static final int llTransferCall = 2131297048;
    public static final int lline = 2131297052;
    public static final int loader = 2131297055;
    public static final int localMicButton = 2131297057;
    public static final int localRenderer = 2131297058;
    public static final int localRendererLayout = 2131297059;
    public static final int lowest = 2131297064;
    public static final int lvGroupMembers = 2131297068;
    public static final int mainControls = 2131297072;
    public static final int mainLayout = 2131297074;
    public static final int mask = 2131297077;
    public static final int match_parent = 2131297079;
    /**
     * max1080p, max2160p, max480p and max720p ascend in that declared order, from 2131297080 to
     * 2131297083. The largest value belongs to max720p, so comparing these ints says nothing about
     * the number in their names.
     */
    public static final int max1080p = 2131297080;
    public static final int max2160p = 2131297081;
    public static final int max480p = 2131297082;
    public static final int max720p = 2131297083;
    public static final int media_actions = 2131297088;
    public static final int message = 2131297090;
    public static final int middle = 2131297093;
    public static final int multiply = 2131297106;
    public static final int name = 2131297111;
    public static final int never = 2131297114;
    public static final int noItems = 2131297129;
    public static final int none = 2131297131;
    public static final int normal = 2131297132;
    public static final int notification_background = 2131297134;
    public static final int notification_main_column = 2131297135;
    public static final int notification_main_column_container = 2131297136;
    public static final int off = 2131297138;
    public static final int on = 2131297141;
    public static final int onTouch = 2131297142;
    public static final int optionsShadow = 2131297146;
    public static final int oval = 2131297152;
    public static final int packed = 2131297156;
    public static final int parent = 2131297162;
    public static final int parentPanel = 2131297164;
    public static final int password = 2131297167;
    public static final int path = 2131297169;
    public static final int percent = 2131297171;
    public static final int picture = 2131297187;
    public static final int playerContainer = 2131297194;
    public static final int playerView = 2131297199;
    public static final int profilePic = 2131297207;
    public static final int progressBar = 2131297210;
    public static final int progressBarView = 2131297214;
    public static final int progress_circular = 2131297218;
    public static final int progress_horizontal = 2131297219;
    public static final int qvga = 2131297223;
    public static final int radial = 2131297224;
    public static final int radio = 2131297225;
    public static final int rectangle = 2131297235;
    public static final int recyclerView = 2131297236;
    public static final int remoteMicButton = 2131297239;
    public static final int remoteRenderer = 2131297240;
    public static final int remote_video_layout = 2131297242;
    public static final int remote_video_view = 2131297243;
    public static final int remove_from_group = 2131297247;
    public static final int restart = 2131297256;
    public static final int reverse = 2131297258;
    public static final int right = 2131297259;
    public static final int right_icon = 2131297263;
    public static final int right_side = 2131297264;
    public static final int rlActionBar = 2131297266;
    public static final int rlConnectionLostWrapper = 2131297274;
    public static final int rlLiveStream = 2131297286;
    public static final int rlMainContainer = 2131297290;
    public static final int rlOptionLock = 2131297291;
    public static final int rlProfile = 2131297293;
    public static final int rlscreenSecurity = 2131297302;
    public static final int rootLayout = 2131297310;
    /**
     * groupName, groupProfile, lastActivityContent, lastActivityTime and isConversationSecure
     * break the ascending run. They come after rootLayout (2131297310) yet hold values from
     * 2131296791 to 2131296983. Each fills a gap in the main run; groupName, for example, lies
     * between gridRecyclerView (2131296785) and group_divider (2131296795). None of them collides
     * with another field.
     */
    public static final int groupName = 2131296791;
    public static final int groupProfile = 2131296794;
    public static final int lastActivityContent = 2131296982;
    public static final int lastActivityTime = 2131296983;
    public static final int isConversationSecure = 2131296935;
    /**
     * The ascending run resumes here at 2131297331, above rootLayout's 2131297310. Between
     * rootLayout and writeMessageWrapper, the five entries just above are the only ones out of
     * order.
     */
    public static final int scalableLayout = 2131297331;
    public static final int screen = 2131297332;
    public static final int screenCapture = 2131297333;
    public static final int screenSecurity = 2131297334;
    public static final int screenSecurityMinimize = 2131297335;
    public static final int screenSecurityRoomCalendar = 2131297336;
    public static final int screenSecurityRoomName = 2131297337;
    public static final int screenSecurityRoomTime = 2131297338;
    public static final int scrollIndicatorDown = 2131297340;
    public static final int scrollIndicatorUp = 2131297341;
    public static final int scrollTags = 2131297342;
    public static final int scrollTagsLinear = 2131297343;
    public static final int scrollView = 2131297344;
    public static final int searchUsersET = 2131297350;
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
    public static final int selectedIcon = 2131297371;
    public static final int send = 2131297375;
    public static final int send_message = 2131297379;
    public static final int separator = 2131297384;
    public static final int shortcut = 2131297388;
    public static final int showCustom = 2131297389;
    public static final int showHome = 2131297391;
    public static final int showTitle = 2131297392;
    /**
     * simpleDivider and simpleDivider1 through simpleDivider4 are five consecutive values,
     * 2131297395 to 2131297399. As written, simpleDividerN equals simpleDivider + N for N from 1
     * to 4, with simpleDivider itself as N = 0.
     */
    public static final int simpleDivider = 2131297395;
    public static final int simpleDivider1 = 2131297396;
    public static final int simpleDivider2 = 2131297397;
    public static final int simpleDivider3 = 2131297398;
    public static final int simpleDivider4 = 2131297399;
    public static final int simplePlayerView = 2131297400;
    public static final int size = 2131297403;
    public static final int spacer = 2131297415;
    public static final int speed = 2131297416;
    public static final int split_action_bar = 2131297417;
    public static final int spread = 2131297418;
    public static final int spread_inside = 2131297419;
    public static final int src_atop = 2131297420;
    public static final int src_in = 2131297421;
    public static final int src_over = 2131297422;
    public static final int ssid = 2131297423;
    public static final int standard = 2131297424;
    public static final int start = 2131297425;
    public static final int status_bar_latest_event_content = 2131297426;
    public static final int still = 2131297427;
    public static final int strict = 2131297429;
    public static final int submenuarrow = 2131297430;
    public static final int submit_area = 2131297431;
    public static final int surface_view = 2131297441;
    public static final int surface_view_container = 2131297442;
    public static final int svLockRoom = 2131297443;
    public static final int tabMode = 2131297453;
    /**
     * The three tag_ constants are consecutive, 2131297457 to 2131297459, and tagingFlow follows
     * directly at 2131297460. A range test meant for the tag_ fields must stop at 2131297459 to
     * leave tagingFlow out.
     */
    public static final int tag_transition_group = 2131297457;
    public static final int tag_unhandled_key_event_manager = 2131297458;
    public static final int tag_unhandled_key_listeners = 2131297459;
    public static final int tagingFlow = 2131297460;
    public static final int tap = 2131297463;
    public static final int tapWithMarker = 2131297464;
    /**
     * text and text2 are consecutive, and no text1 exists. As with line1 and line3, the digit does
     * not give an offset: text2 is text + 1.
     */
    public static final int text = 2131297470;
    public static final int text2 = 2131297471;
    public static final int textSpacerNoButtons = 2131297479;
    public static final int textSpacerNoTitle = 2131297480;
    public static final int texture_view = 2131297491;
    public static final int time = 2131297494;
    public static final int title = 2131297496;
    public static final int titleDividerNoCustom = 2131297498;
    public static final int titleLayout = 2131297499;
    public static final int title_template = 2131297502;
    public static final int toolbar = 2131297503;
    public static final int top = 2131297505;
    public static final int topPanel = 2131297507;
    public static final int torch = 2131297508;
    public static final int transferToAppButton = 2131297512;
    public static final int transferToHelloButton = 2131297513;
    public static final int tvAddDescriptionLiveStream = 2131297523;
    public static final int tvConnectionLost = 2131297532;
    public static final int tvDeviceName = 2131297541;
    public static final int tvGroupName = 2131297551;
    public static final int tvLiveTitle = 2131297565;
    public static final int tvProfileNameLiveStream = 2131297578;
    public static final int tvStatus = 2131297590;
    public static final int tvVisibilityLiveStream = 2131297601;
    /**
     * txtAccept and txtAcceptAll are an adjacent pair (2131297606 and 2131297607), as are
     * txtDecline and txtDeclineAll (2131297622 and 2131297623). An off-by-one slip between paired
     * names lands on the other field of the pair, not on an unused value.
     */
    public static final int txtAccept = 2131297606;
    public static final int txtAcceptAll = 2131297607;
    public static final int txtAccessCode = 2131297608;
    public static final int txtCallStatusTime = 2131297611;
    public static final int txtCallType = 2131297612;
    public static final int txtConferenceLink = 2131297616;
    public static final int txtConferenceLockInfo = 2131297617;
    public static final int txtConfirmRemove = 2131297618;
    public static final int txtCopyLink = 2131297619;
    public static final int txtDecline = 2131297622;
    public static final int txtDeclineAll = 2131297623;
    public static final int txtEmptyList = 2131297626;
    public static final int txtHelloConferenceInfo = 2131297630;
    public static final int txtHostCode = 2131297631;
    public static final int txtIncomingUser = 2131297632;
    public static final int txtIncomingUserTitle = 2131297633;
    public static final int txtInternational = 2131297635;
    public static final int txtInvite = 2131297636;
    public static final int txtMembersInCall = 2131297644;
    public static final int txtMembersOutCall = 2131297645;
    public static final int txtName = 2131297646;
    public static final int txtNoMembers = 2131297648;
    public static final int txtPhoneNumber = 2131297650;
    public static final int txtQuickMessage = 2131297654;
    public static final int txtQuickMessageHorizontal = 2131297655;
    public static final int txtShowConferenceInfo = 2131297657;
    public static final int txtTitle = 2131297661;
    public static final int txtTransferCall = 2131297662;
    public static final int txtUserName = 2131297664;
    public static final int txtUserStatus = 2131297665;
    public static final int txtWaitingNumber = 2131297668;
    public static final int uniform = 2131297672;
    public static final int up = 2131297675;
    public static final int useLogo = 2131297679;
    public static final int userCallInfo = 2131297680;
    public static final int userPhoto = 2131297687;
    public static final int userPicture = 2131297688;
    public static final int userStatus = 2131297692;
    public static final int videoFrame = 2131297702;
    public static final int video_call = 2131297707;
    public static final int viewPeopleChatImage = 2131297716;
    public static final int viewPeopleChatName = 2131297717;
    public static final int viewPeopleChatlist = 2131297718;
    public static final int view_profile = 2131297721;
    public static final int visibilityImage = 2131297723;
    public static final int visibilityName = 2131297724;
    public static final int webView = 2131297726;
    public static final int wide = 2131297730;
    public static final int withText = 2131297735;
    public static final int wrap = 2131297736;
    public static final int wrap_content = 2131297737;
    /**
     * Holds the largest value in the table, 2131297738, even though six more fields are declared
     * after it. All six of those hold smaller values.
     */
    public static final int writeMessageWrapper = 2131297738;
    /**
     * The last six fields, btnChatPostPhoto through showGalleryAsGrid, are appended out of order
     * with values between 2131296392 and 2131297390. Each lands in a gap of the main run:
     * btnChatPostPhoto lies between btnCancel (2131296387) and btnConfirm (2131296399), and
     * showGalleryAsGrid between showCustom (2131297389) and showHome (2131297391).
     */
    public static final int btnChatPostPhoto = 2131296392;
    public static final int btnEmoticons = 2131296411;
    public static final int emptyGalleryLabel = 2131296661;
    /**
     * keyboardReplacement (2131296978) lies between ivUserPicture (2131296974) and
     * lastActivityContent (2131296982), another entry placed out of order earlier. Gaps in the
     * main run are shared among several appended fields, so a new value must be checked against
     * the whole table, not only the main run.
     */
    public static final int keyboardReplacement = 2131296978;
    /**
     * mediaRecyclerView (2131297086) lies between max720p (2131297083) and media_actions
     * (2131297088). It is two below media_actions even though it is declared far from it, so a
     * search or sort by declaration position will not find it next to that field.
     */
    public static final int mediaRecyclerView = 2131297086;
    public static final int showGalleryAsGrid = 2131297390;
}
