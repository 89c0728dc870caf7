/*
 * Pairs each attribute array with index constants that name positions in it, the layout used with
 * Android's obtainStyledAttributes: an array lists attribute ids, and an index constant picks the
 * matching value from the styled result.
 */
package unnamed;

public final class Styleables {
    /**
     * Each MaterialCalendarView_ constant must equal the position of its attribute in the
     * MaterialCalendarView array below; reordering the array without renumbering these would read
     * the wrong attribute.
     */
    public static final int MaterialCalendarView_mcv_allowClickDaysOutsideCurrentMonth = 0;
    public static final int MaterialCalendarView_mcv_arrowColor = 1;
    public static final int MaterialCalendarView_mcv_calendarMode = 2;
    public static final int MaterialCalendarView_mcv_dateTextAppearance = 3;
    public static final int MaterialCalendarView_mcv_firstDayOfWeek = 4;
    public static final int MaterialCalendarView_mcv_headerTextAppearance = 5;
    public static final int MaterialCalendarView_mcv_leftArrowMask = 6;
    public static final int MaterialCalendarView_mcv_monthLabels = 7;
    public static final int MaterialCalendarView_mcv_rightArrowMask = 8;
    public static final int MaterialCalendarView_mcv_selectionColor = 9;
    public static final int MaterialCalendarView_mcv_showOtherDates = 10;
    public static final int MaterialCalendarView_mcv_tileHeight = 11;
    public static final int MaterialCalendarView_mcv_tileSize = 12;
    public static final int MaterialCalendarView_mcv_tileWidth = 13;
    public static final int MaterialCalendarView_mcv_titleAnimationOrientation = 14;
    public static final int MaterialCalendarView_mcv_weekDayLabels = 15;
    public static final int MaterialCalendarView_mcv_weekDayTextAppearance = 16;
    /**
     * Seventeen entries, one for each index constant 0 through 16, in the same order as those
     * constants.
     */
    public static final int[] MaterialCalendarView = {2130969085, 2130969086, 2130969087, 2130969088, 2130969089, 2130969090, 2130969091, 2130969092, 2130969093, 2130969094, 2130969095, 2130969096, 2130969097, 2130969098, 2130969099, 2130969100, 2130969101};
    /**
     * The constants are listed by name, not value; for example FontFamilyFont_android_fontWeight
     * is 1 because android.R.attr.fontWeight is second in the array.
     */
    public static final int FontFamilyFont_android_font = 0;
    public static final int FontFamilyFont_android_fontStyle = 2;
    public static final int FontFamilyFont_android_fontVariationSettings = 4;
    public static final int FontFamilyFont_android_fontWeight = 1;
    public static final int FontFamilyFont_android_ttcIndex = 3;
    public static final int FontFamilyFont_font = 5;
    public static final int FontFamilyFont_fontStyle = 6;
    public static final int FontFamilyFont_fontVariationSettings = 7;
    public static final int FontFamilyFont_fontWeight = 8;
    public static final int FontFamilyFont_ttcIndex = 9;
    /**
     * The first five slots hold framework attributes and the last five app attributes;
     * FontFamilyFont_android_fontStyle, which is 2, reads the slot holding
     * android.R.attr.fontStyle.
     */
    public static final int[] FontFamilyFont = {android.R.attr.font, android.R.attr.fontWeight, android.R.attr.fontStyle, android.R.attr.ttcIndex, android.R.attr.fontVariationSettings, 2130968906, 2130968914, 2130968915, 2130968916, 2130969334};
    public static final int FontFamily_fontProviderAuthority = 0;
    public static final int FontFamily_fontProviderCerts = 1;
    public static final int FontFamily_fontProviderFetchStrategy = 2;
    public static final int FontFamily_fontProviderFetchTimeout = 3;
    public static final int FontFamily_fontProviderPackage = 4;
    public static final int FontFamily_fontProviderQuery = 5;
    /**
     * Six entries addressed by the FontFamily_ constants 0 through 5.
     */
    public static final int[] FontFamily = {2130968908, 2130968909, 2130968910, 2130968911, 2130968912, 2130968913};
}
