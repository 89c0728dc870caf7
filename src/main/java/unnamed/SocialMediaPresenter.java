package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.jalviria.application.JalviRiaApplication;
import com.jalviria.ui.TermsAndServicesActivity;
import com.jalviria.ui.login.signup.SignUpActivity;
import com.jalviria.ui.login.email.LoginActivity;
import com.jalviria.ui.login.phonenumber.PhoneNumberSignUpActivity;
import com.jalviria.ui.main.MainActivity;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Presenter of SocialMediaActivity, the entry login screen: sends a user who already has a stored
 * session on to MainActivity, opens the e-mail sign-in (LoginActivity), hands the Facebook, Google
 * and LinkedIn sign-ins to an AuthController and prompts for an app update.
 */
public class SocialMediaPresenter {

    public final SocialMediaView view;
    public JalviRiaApplication app;
    public CompositeDisposable disposables;
    /** Runs the social sign-ins for this screen. */
    public AuthController auth;
    public boolean signingIn;
    /** Tenant the screen was opened for (the "tenant" extra). */
    public String tenant;

    public SocialMediaPresenter(SocialMediaView view) {
        this.view = view;
    }

    public void setApplication(JalviRiaApplication app) {
        this.app = app;
    }

    public void initialize() {
        disposables = new CompositeDisposable();
        auth = new AuthController(view);
        auth.setJalviRiaApplication(app);
        auth.setupFacebookCallbacks();
    }

    /** With a stored access token and profile the user is still signed in: MainActivity opens. */
    public void checkLoginState() {
        if (!TextUtils.isEmpty(SessionPreferences.getAccessToken())
                && ChatApplication.getInstance().getUserInfo() != null) {
            ChatApplication.getInstance().setLoggedIn(true);
            Activity activity = view.getActivity();
            Intent intent = new Intent(activity, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
            activity.finish();
        }
    }

    public void handleTenant(String tenant) {
        this.tenant = tenant;
    }

    public void signIn() {
        view.getActivity().startActivity(new Intent(view.getActivity(), LoginActivity.class));
    }

    public void signUp() {
        view.getActivity().startActivity(new Intent(view.getActivity(), SignUpActivity.class));
    }

    public void openTermsOfService() {
        view.getActivity().startActivity(new Intent(view.getActivity(), TermsAndServicesActivity.class));
    }

    /** 0 phone number, 1 Facebook, 2 Google, 3 LinkedIn. */
    public void onLoginOptionSelected(int option) {
        if (option == 0) {
            view.getActivity().startActivity(new Intent(view.getActivity(), PhoneNumberSignUpActivity.class));
        } else {
            auth.onLoginOptionSelected(option);
        }
    }

    /** Asks the user to update the app from the store. */
    public void promptAppUpdate() {
        Activity activity = view.getActivity();
        new AlertDialog.Builder(activity)
                .setMessage("A new version of the app is available. Please update to continue.")
                .setPositiveButton("Update", (dialog, which) -> activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + activity.getPackageName()))))
                .setNegativeButton("Later", null)
                .show();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        auth.onActivityResult(requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        auth.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void release() {
        disposables.clear();
        auth.clearDisposables();
    }

    public static SocialMediaView view(SocialMediaPresenter presenter) {
        return presenter.view;
    }

    public static boolean isSigningIn(SocialMediaPresenter presenter) {
        return presenter.signingIn;
    }

    public static void setSigningIn(SocialMediaPresenter presenter, boolean signingIn) {
        presenter.signingIn = signingIn;
    }
}
