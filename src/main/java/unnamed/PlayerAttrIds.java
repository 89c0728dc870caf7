/*
 * Attribute tables for the player views, laid out like Android styleable resources. Each int array
 * lists the attribute resource ids for one view, and each Name_attr constant is the zero-based
 * position of that attribute inside its array. A constant is only meaningful together with its own
 * array, so both must change together.
 */
package unnamed;

public final class PlayerAttrIds {

    /**
     * A single-entry table whose resize_mode sits at index 0. The same id also appears at index 6
     * of SimpleExoPlayerView, so both views read one shared attribute.
     */
    public static final int AspectRatioFrameLayout_resize_mode=0;
    public static final int[] AspectRatioFrameLayout={0x7f040260};
    public static final int DefaultTimeBar_ad_marker_color=0;
    public static final int DefaultTimeBar_ad_marker_width=1;
    public static final int DefaultTimeBar_bar_height=2;
    public static final int DefaultTimeBar_buffered_color=3;
    public static final int DefaultTimeBar_played_ad_marker_color=4;
    public static final int DefaultTimeBar_played_color=5;
    public static final int DefaultTimeBar_scrubber_color=6;
    public static final int DefaultTimeBar_scrubber_disabled_size=7;
    public static final int DefaultTimeBar_scrubber_dragged_size=8;
    public static final int DefaultTimeBar_scrubber_drawable=9;
    public static final int DefaultTimeBar_scrubber_enabled_size=10;
    public static final int DefaultTimeBar_touch_target_height=11;
    public static final int DefaultTimeBar_unplayed_color=12;
    /**
     * Thirteen ids, matching indexes 0 to 12 above. For example, DefaultTimeBar_bar_height is 2,
     * so the third entry, 0x7f04003f, is the one read for bar height.
     */
    public static final int[] DefaultTimeBar={0x7f040023,0x7f040024,0x7f04003f,0x7f04005b,0x7f04024a,0x7f04024b,0x7f040268,0x7f040269,0x7f04026a,0x7f04026b,0x7f04026c,0x7f0402f1,0x7f040303};
    public static final int PlaybackControlView_controller_layout_id=0;
    public static final int PlaybackControlView_fastforward_increment=1;
    public static final int PlaybackControlView_repeat_toggle_modes=2;
    public static final int PlaybackControlView_rewind_increment=3;
    public static final int PlaybackControlView_show_shuffle_button=4;
    public static final int PlaybackControlView_show_timeout=5;
    /**
     * PlaybackControlView_controller_layout_id is 0 here, while
     * SimpleExoPlayerView_controller_layout_id is 1, yet both slots hold 0x7f0400d5. The index
     * depends on the table, not on the attribute.
     */
    public static final int[] PlaybackControlView={0x7f0400d5,0x7f040145,0x7f04025f,0x7f040262,0x7f04027b,0x7f04027c};
    public static final int SimpleExoPlayerView_auto_show=0;
    public static final int SimpleExoPlayerView_controller_layout_id=1;
    public static final int SimpleExoPlayerView_default_artwork=2;
    public static final int SimpleExoPlayerView_fastforward_increment=3;
    public static final int SimpleExoPlayerView_hide_on_touch=4;
    public static final int SimpleExoPlayerView_player_layout_id=5;
    public static final int SimpleExoPlayerView_resize_mode=6;
    public static final int SimpleExoPlayerView_rewind_increment=7;
    public static final int SimpleExoPlayerView_show_timeout=8;
    public static final int SimpleExoPlayerView_shutter_background_color=9;
    public static final int SimpleExoPlayerView_surface_type=10;
    public static final int SimpleExoPlayerView_use_artwork=11;
    public static final int SimpleExoPlayerView_use_controller=12;
    /**
     * Ids in each table are in ascending order, matching the index order of the constants.
     * Inserting an attribute would shift every later index.
     */
    public static final int[] SimpleExoPlayerView={0x7f040035,0x7f0400d5,0x7f0400fe,0x7f040145,0x7f040181,0x7f04024c,0x7f040260,0x7f040262,0x7f04027c,0x7f04027d,0x7f04029a,0x7f040305,0x7f040306};
}
