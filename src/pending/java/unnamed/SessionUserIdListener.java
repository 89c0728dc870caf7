package unnamed;

public class SessionUserIdListener implements AuthRequests.AuthCallback {

    public SessionUserIdListener(SessionManager2 sessionManager) {
        this.owner = sessionManager;
    }
    public final SessionManager2 owner;

    @Override
    public void onSuccess(String response) {
        // Expects an integer field app_user_id in the response.
        JsonObjectWrapper userProfile = new JsonObjectWrapper(response);
        // The false flag is passed through to handleUserId unchanged.
        SessionManager2.handleUserId(this.owner, userProfile.get("app_user_id").asInteger().intValue(), false);
    }

    @Override
    public void onFailure(String error) {
        SessionManager2.getView(this.owner).showMessage(error);
        SessionManager2.getView(this.owner).setLoading(false);
    }
}
