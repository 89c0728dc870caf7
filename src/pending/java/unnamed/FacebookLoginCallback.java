/*
 * Handles the outcomes of a Facebook login for a SocialMediaPresenter. On success it shows loading
 * and sends the login token to AuthRequests.signInWithFacebook. On cancel it reports an event and
 * clears the presenter's signing-in flag. On error it reports the failure and, for fv errors only,
 * either retries the login or shows a connection error.
 */
package unnamed;

public class FacebookLoginCallback implements gv<Yy> {

    public final SocialMediaPresenter owner;

    public FacebookLoginCallback(SocialMediaPresenter owner) {
        this.owner = owner;
    }

    @Override
    public void b(final Yy loginResult) {
        Logger2.debug("fblog", "onSucces");
        SocialMediaPresenter.view(owner).setLoading(true);
        // The value from loginResult.a().k() is the token sent; FacebookTokenCallback is given
        // this callback rather than the presenter.
        AuthRequests.signInWithFacebook(loginResult.a().k(), new FacebookTokenCallback(this));
    }

    @Override
    public void onCancel() {
        ChatApplication.getInstance().joinChannel(EventCategory.SignIn, EventName.SignInWithFacebookCanceled);
        if (SocialMediaPresenter.isSigningIn(owner)) {
            SocialMediaPresenter.setSigningIn(owner, false);
        }
    }

    @Override
    public void a(final iv error) {
        ChatApplication.getInstance().sendTypingStatus(EventCategory.SignIn, EventName.SignInWithFacebookFailed, error.getMessage());
        // Errors other than fv are only reported; the view is left unchanged and loading is not
        // touched.
        if (error instanceof fv) {
            // a stale session is logged out and the login retried
            if (Vu.c() != null) {
                Wy.a().c();
                owner.loginWithFacebook();
            } else {
                SocialMediaPresenter.view(owner).showError("Failed to authenticate your Facebook account! Please check your internet connection and try again.");
            }
        }
    }
}
