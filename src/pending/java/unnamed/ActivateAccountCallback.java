package unnamed;

import com.jalviria.ui.ActivateAccountActivity;

public class ActivateAccountCallback implements AuthRequests.AuthCallback {

    public final ActivateAccountActivity activity;

    public ActivateAccountCallback(ActivateAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(String response) {
        Logger2.debug("register client", response.toString());
    }

    @Override
    public void onSuccess(String response) {
        JsonObjectWrapper json = new JsonObjectWrapper(response);
        // Throws if the response lacks an integer app_user_id.
        ActivateAccountActivity.requestProfile(activity, json.get("app_user_id").getAsInteger());
    }
}
