/*
 * Signs in with Facebook for AuthController in two stages. First, the Facebook login result
 * arrives and its access token is sent to the identity server for exchange. That exchange then
 * calls back into this same object, either with a new access token or with an error description to
 * show.
 */
package unnamed;

import com.auth0.android.jwt.JWT;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

/**
 * Facebook sign-in of AuthController: the Facebook access token is exchanged at the identity
 * server (AuthRequests.signInWithFacebook), then the profile of the app_user_id in the new access
 * token is requested.
 */
public class AuthFacebookCallback implements FacebookCallback<LoginResult>, AuthRequests.AuthCallback {
    public final AuthController controller;

    public AuthFacebookCallback(AuthController controller) {
        this.controller = controller;
    }

    @Override
    public void onSuccess(LoginResult loginResult) {
        AuthController.getView(controller).setLoading(true);
        // Passing this routes the server's answer to onSuccess(String) or onFailure below, after
        // loading has been turned on.
        AuthRequests.signInWithFacebook(loginResult.getAccessToken().getToken(), this);
    }

    @Override
    public void onCancel() {
        ChatApplication.getInstance().joinChannel(EventSection.SignIn, SignalingEvent.SignInWithFacebookCanceled);
    }

    @Override
    public void onError(FacebookException error) {
        ChatApplication.getInstance().sendTypingStatus(EventSection.SignIn, SignalingEvent.SignInWithFacebookFailed, String.valueOf(error.getMessage()));
        AuthController.getView(controller).showError("Failed to authenticate your Facebook account! Please check your internet connection and try again.");
    }

    @Override
    public void onSuccess(String accessToken) {
        // The app_user_id claim is read as an int. Loading is not cleared here; onFailure is the
        // only place this class turns it off.
        AuthController.requestUserProfileFor(controller, new JWT(accessToken).getClaim("app_user_id").asInt());
    }

    @Override
    public void onFailure(String errorDescription) {
        AuthController.getView(controller).setLoading(false);
        AuthController.getView(controller).showError(errorDescription);
    }
}
