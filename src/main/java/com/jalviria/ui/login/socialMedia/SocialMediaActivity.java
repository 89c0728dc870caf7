/*
 * Runs the entry screen offering Facebook, Google and LinkedIn sign-in, phone-number sign-in,
 * email sign-up and sign-in. Each option is forwarded to a SocialMediaPresenter, which reports
 * back through showError and setLoading. onCreate builds and initializes the presenter, then
 * checks the login state and passes on a non-empty tenant from the launch intent. Activity results
 * and granted permission results go to the presenter, onResume may ask it to prompt for an app
 * update, and onDestroy releases it.
 */
package com.jalviria.ui.login.socialMedia;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;
import com.jalviria.R;
import com.jalviria.application.JalviRiaApplication;

import unnamed.BaseActivity;
import unnamed.FirebasePushHelper;
import unnamed.Logger2;
import unnamed.SessionPreferences;
import unnamed.SocialMediaPresenter;
import unnamed.SocialMediaView;

public class SocialMediaActivity extends BaseActivity implements SocialMediaView {

    public JalviRiaApplication app = null;
    public SocialMediaPresenter presenter;

    public ConstraintLayout parentLayout;

    public ProgressDialog progressDialog;

    @Override
    public void showError(String message) {
        // LENGTH_LONG dismisses itself, unlike the sign-up screen's message, which waits for OK.
        Snackbar.make(parentLayout, message, Snackbar.LENGTH_LONG).show();
    }

    public void continueWithPhoneNumberClicked() {
        // Here code 0 means continuing with a phone number, while the sign-up screen uses 0 for
        // form submission. Codes 1 to 3 are the same social providers on both screens.
        presenter.onLoginOptionSelected(0);
    }

    @Override
    public Context getContext() {
        // The context is this activity, returned through getActivity().
        return getActivity();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        presenter.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Logged before super.onCreate, so the entry appears even if the steps below fail.
        Logger2.log("WebRtc_calls", "SocialMediaActivity created");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_social_media);
        ButterKnife.bind(this);

        // The presenter gets the application and is initialized before checkLoginState and
        // handleTenant use it.
        presenter = new SocialMediaPresenter(this);
        presenter.setApplication((JalviRiaApplication) getApplication());
        presenter.initialize();
        FirebasePushHelper.checkPlayServices(this);
        presenter.checkLoginState();
        app = (JalviRiaApplication) getApplication();
        if (getIntent().getExtras() != null) {
            String tenant = getIntent().getStringExtra("tenant");
            // TextUtils.isEmpty treats both null and "" as empty, so a missing tenant extra is
            // skipped.
            if (!TextUtils.isEmpty(tenant))
                presenter.handleTenant(tenant);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.release();
    }

    public void onFacebookClicked() {
        presenter.onLoginOptionSelected(1);
    }

    public void onGoogleClicked() {
        presenter.onLoginOptionSelected(2);
    }

    public void onLinkedInClicked() {
        presenter.onLoginOptionSelected(3);
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (intent.getExtras() != null) {
            // Only logs a non-empty referrer extra; the new intent is otherwise just handed to the
            // superclass.
            if (!TextUtils.isEmpty(intent.getExtras().getString("referrer")))
                Logger2.log("Nimbly GPlay", intent.getExtras().getString("referrer"));
        }
        super.onNewIntent(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Denials also take the else branch, so the presenter only ever receives results whose
        // first permission was granted.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) { // If request is cancelled, the result arrays are empty.
            presenter.onRequestPermissionsResult(requestCode, permissions, grantResults);

        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume, so the prompt returns each time the screen comes back while the
        // stored value is above 91540. For example, a stored 91541 prompts and 91540 does not.
        if (SessionPreferences.getShouldUpdateApp() > 91540)
            presenter.promptAppUpdate();
    }

    public void onSigninClicked() {
        presenter.signIn();
    }

    public void onSignupClicked() {
        presenter.signUp();
    }

    public void onTermsClicked() {
        presenter.openTermsOfService();
    }

    @Override
    public void setLoading(boolean state) {
        // Same dialog behaviour as the sign-up screen: true shows a new dialog that cannot be
        // cancelled by tapping outside it, and false dismisses the current one if it is showing.
        if (state) {
            //show the progress
            progressDialog = new ProgressDialog(this);
            progressDialog.setTitle("Signing you in to Nimbly");
            progressDialog.setMessage("Please wait while we process your request.");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        } else {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    @Override
    public Activity getActivity() {
        // Gives the presenter this activity, and getContext() relies on it as well.
        return this;
    }

    // This screen has no form: the social sign-ins read none of these.
    @Override public String getFirstName() { return ""; }
    @Override public String getLastName() { return ""; }
    @Override public String getEmail() { return ""; }
    @Override public String getPassword() { return ""; }
    @Override public String getCountryCode() { return ""; }
    @Override public String getPhoneNumber() { return ""; }
}
