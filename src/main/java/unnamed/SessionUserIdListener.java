/*
 * Auth callback that, on success, parses the response as a JWT and passes its integer app_user_id
 * claim to SessionManager2.handleUserId with false; on failure it puts the error text into the
 * view's token and clears the loading state.
 */
package unnamed;

import com.auth0.android.jwt.JWT;

public class SessionUserIdListener implements AuthRequests.AuthCallback {

    public SessionUserIdListener(SessionManager2 sessionManager) {
        this.owner = sessionManager;
    }
    public final SessionManager2 owner;

    @Override
    public void onSuccess(String response) {
        JWT userProfile = new JWT(response);
        SessionManager2.handleUserId(this.owner, userProfile.getClaim("app_user_id").asInt().intValue(), false);
    }

    @Override
    public void onFailure(String error) {
        SessionManager2.getView(this.owner).setToken(error);
        SessionManager2.getView(this.owner).setLoading(false);
    }
}
