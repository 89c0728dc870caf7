/*
 * Collects int constants named after resources, for other code to pass wherever such an id is
 * expected. Each is a static final compile-time constant, so javac copies its value into every
 * class that reads it. Changing a number here does not reach those classes until they are
 * recompiled. The class has no methods and no instance state.
 */
package unnamed;

/**
 * Declared final so it cannot be subclassed. With no constructor written, Java supplies a public
 * no-argument one, so instances can still be created, though they carry nothing.
 */
public final class ResourceIds {
  /**
   * The three ic_emoji_people_light constants take consecutive values: the base name first, then
   * _activated at +1 and _normal at +2.
   */
  public static final int ic_emoji_people_light = 2131231172;

  public static final int ic_emoji_people_light_activated = 2131231173;

  public static final int ic_emoji_people_light_normal = 2131231174;

  /**
   * From notification_action_background to notify_panel_notification_icon_bg the values run
   * without gaps, from 2131231405 through 2131231416, twelve ids following the names' alphabetical
   * order.
   */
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
   * Stands apart from the group above at 2131231478, so it is not one step past
   * notify_panel_notification_icon_bg.
   */
  public static final int sym_keyboard_delete_holo_dark = 2131231478;

  /**
   * The resourceId constants also rise by one each, from 2131230729 to 2131230806, but in the text
   * order of their names rather than numeric order. resourceId1 is followed by resourceId10
   * through resourceId19 before resourceId2 appears.
   */
  public static final int resourceId1 = 2131230729;

  public static final int resourceId10 = 2131230730;

  public static final int resourceId11 = 2131230731;

  public static final int resourceId12 = 2131230732;

  public static final int resourceId13 = 2131230733;

  public static final int resourceId14 = 2131230734;

  public static final int resourceId15 = 2131230735;

  public static final int resourceId16 = 2131230736;

  public static final int resourceId17 = 2131230737;

  public static final int resourceId18 = 2131230738;

  public static final int resourceId19 = 2131230739;

  /**
   * Worked example: resourceId19 is 2131230739, so resourceId2 takes the next value, 2131230740,
   * and resourceId20 follows at 2131230741.
   */
  public static final int resourceId2 = 2131230740;

  public static final int resourceId20 = 2131230741;

  public static final int resourceId21 = 2131230742;

  public static final int resourceId22 = 2131230743;

  public static final int resourceId23 = 2131230744;

  public static final int resourceId24 = 2131230745;

  public static final int resourceId25 = 2131230746;

  public static final int resourceId26 = 2131230747;

  public static final int resourceId27 = 2131230748;

  public static final int resourceId28 = 2131230749;

  public static final int resourceId29 = 2131230750;

  /**
   * resourceId3 likewise sits right after resourceId29, one above its 2131230750.
   */
  public static final int resourceId3 = 2131230751;

  public static final int resourceId30 = 2131230752;

  public static final int resourceId31 = 2131230753;

  public static final int resourceId32 = 2131230754;

  public static final int resourceId33 = 2131230755;

  public static final int resourceId34 = 2131230756;

  public static final int resourceId35 = 2131230757;

  public static final int resourceId36 = 2131230758;

  public static final int resourceId37 = 2131230759;

  public static final int resourceId38 = 2131230760;

  public static final int resourceId39 = 2131230761;

  public static final int resourceId4 = 2131230762;

  public static final int resourceId40 = 2131230763;

  public static final int resourceId41 = 2131230764;

  public static final int resourceId42 = 2131230765;

  public static final int resourceId43 = 2131230766;

  public static final int resourceId44 = 2131230767;

  public static final int resourceId45 = 2131230768;

  public static final int resourceId46 = 2131230769;

  public static final int resourceId47 = 2131230770;

  public static final int resourceId48 = 2131230771;

  public static final int resourceId49 = 2131230772;

  public static final int resourceId5 = 2131230773;

  public static final int resourceId50 = 2131230774;

  public static final int resourceId51 = 2131230775;

  public static final int resourceId52 = 2131230776;

  public static final int resourceId53 = 2131230777;

  public static final int resourceId54 = 2131230778;

  public static final int resourceId55 = 2131230779;

  public static final int resourceId56 = 2131230780;

  public static final int resourceId57 = 2131230781;

  public static final int resourceId58 = 2131230782;

  public static final int resourceId59 = 2131230783;

  public static final int resourceId6 = 2131230784;

  public static final int resourceId60 = 2131230785;

  public static final int resourceId61 = 2131230786;

  public static final int resourceId62 = 2131230787;

  public static final int resourceId63 = 2131230788;

  public static final int resourceId64 = 2131230789;

  public static final int resourceId65 = 2131230790;

  public static final int resourceId66 = 2131230791;

  public static final int resourceId67 = 2131230792;

  public static final int resourceId68 = 2131230793;

  public static final int resourceId69 = 2131230794;

  /**
   * The same pattern holds here: resourceId69 ends at 2131230794, so resourceId7 takes 2131230795.
   */
  public static final int resourceId7 = 2131230795;

  public static final int resourceId70 = 2131230796;

  public static final int resourceId71 = 2131230797;

  public static final int resourceId72 = 2131230798;

  public static final int resourceId73 = 2131230799;

  public static final int resourceId74 = 2131230800;

  public static final int resourceId75 = 2131230801;

  public static final int resourceId76 = 2131230802;

  public static final int resourceId77 = 2131230803;

  public static final int resourceId78 = 2131230804;

  /**
   * resourceId8 follows resourceId78 at 2131230805, and resourceId9 comes last at 2131230806, the
   * highest value of the resourceId run.
   */
  public static final int resourceId8 = 2131230805;

  public static final int resourceId9 = 2131230806;
}
