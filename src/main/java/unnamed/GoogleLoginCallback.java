package unnamed;

import com.auth0.android.jwt.JWT;

/**
 * Result of the Google grant: the user id is read from the app_user_id claim of the new access
 * token and the profile is requested; on failure the error is shown.
 */
public class GoogleLoginCallback implements AuthRequests.AuthCallback {
    public final AuthController controller;

    public GoogleLoginCallback(AuthController controller) {
        this.controller = controller;
    }

    @Override
    public void onSuccess(String accessToken) {
        JWT token = new JWT(accessToken);
        AuthController.requestUserProfileFor(controller, token.getClaim("app_user_id").asInt());
    }

    @Override
    public void onFailure(String errorDescription) {
        AuthController.getView(controller).setLoading(false);
        AuthController.getView(controller).showError(errorDescription);
    }
}
