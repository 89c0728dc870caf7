package unnamed;

/**
 * Result of the client-credentials grant that precedes e-mail sign-up: on success the sign-up
 * request is sent, on failure the error is shown.
 */
public class ClientAuthCallback implements AuthRequests.AuthCallback {
    public final AuthController controller;

    public ClientAuthCallback(AuthController controller) {
        this.controller = controller;
    }

    @Override
    public void onSuccess(String accessToken) {
        AuthController.signUpFor(controller);
    }

    @Override
    public void onFailure(String errorDescription) {
        AuthController.getView(controller).setLoading(false);
        AuthController.getView(controller).showError(errorDescription);
    }
}
