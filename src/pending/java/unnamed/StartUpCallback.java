package unnamed;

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
        JsonObjectWrapper json = new JsonObjectWrapper(response);
        // Throws if the response lacks an integer app_user_id.
        StartUpActivity.onAppUserIdReceived(this.activity, json.get("app_user_id").getAsInteger());
    }
}
