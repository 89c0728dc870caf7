package unnamed;

/**
 * Result of the LinkedIn grant: handled as the Google grant's (the user id from the new access
 * token's app_user_id claim, then the profile; on failure the error is shown).
 */
public class LinkedInLoginCallback extends GoogleLoginCallback {

    public LinkedInLoginCallback(AuthController controller) {
        super(controller);
    }
}
