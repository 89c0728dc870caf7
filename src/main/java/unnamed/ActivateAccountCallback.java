/*
 * Handles the result of an account-activation auth request for ActivateAccountActivity. A failure
 * clears the loading state and shows the error text. A success reads the app_user_id claim from
 * the returned JWT as an int and requests that user's profile.
 */
package unnamed;

import com.auth0.android.jwt.JWT;
import com.jalviria.ui.ActivateAccountActivity;

public class ActivateAccountCallback implements AuthRequests.AuthCallback {

    public final ActivateAccountActivity activity;

    public ActivateAccountCallback(ActivateAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(String response) {
        Logger2.debug("register client", response.toString());
        activity.setLoading(false);
        activity.showError(response);
    }

    @Override
    public void onSuccess(String response) {
        JWT json = new JWT(response);
        ActivateAccountActivity.requestProfile(activity, json.getClaim("app_user_id").asInt());
    }
}
