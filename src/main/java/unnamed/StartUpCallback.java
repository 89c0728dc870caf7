/*
 * Auth callback for StartUpActivity. Failures are only logged. A success decodes the response as a
 * JWT and passes its app_user_id claim, as an int, to onAppUserIdReceived.
 */
package unnamed;

import com.auth0.android.jwt.JWT;
import com.jalviria.ui.StartUpActivity;

public class StartUpCallback implements AuthRequests.AuthCallback {
    public final StartUpActivity activity;

    public StartUpCallback(StartUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(String response) {
        Logger2.debug("getTokenfromIdentity", response);
    }

    @Override
    public void onSuccess(String response) {
        JWT json = new JWT(response);
        StartUpActivity.onAppUserIdReceived(this.activity, json.getClaim("app_user_id").asInt());
    }
}
