/*
 * Holds player-control names as compile-time int constants, numbered consecutively in declaration
 * order. Because they are static final primitives, Java copies the values into any code that reads
 * them, so callers must be recompiled after a change.
 */
package unnamed;

public final class PlayerResourceIds {
  public static final int exo_controls_fastforward = 2131231036;
  public static final int exo_controls_next = 2131231037;
  public static final int exo_controls_pause = 2131231038;
  public static final int exo_controls_play = 2131231039;
  public static final int exo_controls_previous = 2131231040;
  public static final int exo_controls_repeat_all = 2131231041;
  public static final int exo_controls_repeat_off = 2131231042;
  public static final int exo_controls_repeat_one = 2131231043;
  public static final int exo_controls_rewind = 2131231044;
  public static final int exo_controls_shuffle = 2131231045;
  public static final int exo_edit_mode_logo = 2131231046;
}
