/*
 * Fixed integer layout ids for the player control view and the player view.
 */
package unnamed;

public final class PlayerLayoutIds {
   public static final int exo_playback_control_view = 2131493052;
   public static final int exo_simple_player_view = 2131493053;
}
