package unnamed;

/**
 * Color resource identifiers.
 */
public final class ExoColorIds {

    /**
     * Background color used in edit mode.
     */
    public static final int exo_edit_mode_background_color = 2131099786;

}
