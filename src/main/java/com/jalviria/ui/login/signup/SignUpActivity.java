/*
 * Runs the sign-up form (name, email, password) and hands every user action to an AuthController
 * presenter. The presenter reads the form back through the LoginView2 getters and drives the
 * screen through showError and setLoading. onCreate must run before anything else: it inflates the
 * layout, lets ButterKnife fill the view fields, then builds the presenter and wires its Facebook
 * callbacks. Activity results, one permission request code and teardown are passed to the same
 * presenter. When the activity is launched with extras, the form is prefilled and Back restarts
 * SocialMediaActivity as a fresh task.
 */
package com.jalviria.ui.login.signup;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;
import com.jalviria.R;
import com.jalviria.application.JalviRiaApplication;
import com.jalviria.ui.login.socialMedia.SocialMediaActivity;

import unnamed.AuthController;
import unnamed.BaseActivity;
import unnamed.FirebasePushHelper;
import unnamed.LoginView2;

public class SignUpActivity extends BaseActivity implements LoginView2 {

    /**
     * Set from getApplication() in onCreate, so it is null before onCreate runs.
     */
    public JalviRiaApplication app = null;

    public boolean isEnabled = true;

    //This is the presenter
    public AuthController presenter;

    public EditText etFirstName;
    public EditText etLastName;
    public EditText etEmail;
    public EditText etPassword;
    public ScrollView scrollView;
    public RadioGroup genderRadioGroup;
    /**
     * Turns true in onCreate whenever the launch intent carries any extras, even ones that are not
     * the three name and email keys. onBackPressed reads it to choose where Back leads.
     */
    public boolean hasPrefilledData = false;

    /**
     * Replaced by a new dialog on each setLoading(true) call and null until the first one.
     */
    public ProgressDialog progressDialog;

    @Override
    public String getEmail() {
        return etEmail.getText().toString();
    }

    @Override
    public String getFirstName() {
        return etFirstName.getText().toString();
    }

    @Override
    public String getLastName() {
        return etLastName.getText().toString();
    }

    @Override
    public String getCountryCode() {
        return etFirstName.getText().toString();
    }

    @Override
    public void showError(String message) {
        // LENGTH_INDEFINITE keeps the message on screen until the user taps OK, so errors do not
        // disappear on their own.
        Snackbar mSnackbar = Snackbar.make(scrollView, message, Snackbar.LENGTH_INDEFINITE);
        TextView mainTextView = (TextView) (mSnackbar.getView().findViewById(R.id.snackbar_text));
        // Raising the line limit lets a long message wrap instead of being cut off.
        mainTextView.setMaxLines(5);//Or as much as you need
        mSnackbar.setAction("OK", view -> mSnackbar.dismiss());
        mSnackbar.show();
    }

    @Override
    public String getPassword() {
        return etPassword.getText().toString();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The presenter sees the result before the superclass does; it registered its Facebook
        // callbacks in onCreate.
        presenter.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Prefilled arrivals do not use the normal back stack; they are sent to a new
        // SocialMediaActivity instead.
        if (hasPrefilledData) {
            Intent intent = new Intent(this, SocialMediaActivity.class);
            // NEW_TASK together with CLEAR_TASK empties the current task, so the new
            // SocialMediaActivity becomes its only activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before ButterKnife.bind, because binding looks up required
        // views by id and fails if they are absent.
        setContentView(R.layout.activity_signup);
        ButterKnife.bind(this);
        app = (JalviRiaApplication) getApplication();
        // The presenter is created here, before any click handler or callback can reach it, and is
        // given the application before its Facebook callbacks are set up.
        presenter = new AuthController(this);
        presenter.setJalviRiaApplication((JalviRiaApplication) getApplication());
        presenter.setupFacebookCallbacks();
        FirebasePushHelper.checkPlayServices(this);
        // A key that is missing from the extras makes getStringExtra return null for that field.
        if (getIntent().getExtras() != null) {
            etFirstName.setText(getIntent().getStringExtra("firstName"));
            etLastName.setText(getIntent().getStringExtra("lastName"));
            etEmail.setText(getIntent().getStringExtra("email"));
            hasPrefilledData = true;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the presenter's disposables after the superclass teardown.
        presenter.clearDisposables();
    }

    public void onFBClicked() {
        // Option codes: 0 is form sign-up, 1 Facebook, 2 Google, 3 LinkedIn. Codes 1 to 3 match
        // SocialMediaActivity's social buttons.
        presenter.onLoginOptionSelected(1);
    }

    public void onGPClicked() {
        presenter.onLoginOptionSelected(2);
    }

    public void onLNClicked() {
        presenter.onLoginOptionSelected(3);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Only request code 42 reaches the presenter; every other code goes to the default
        // handling.
        if (requestCode == 42) {
            presenter.onRequestPermissionsResult(requestCode, permissions, grantResults);

        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void onSignupClicked() {
        presenter.onLoginOptionSelected(0);
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    public void onTermsClicked() {
        presenter.openTermsOfService();
    }

    @Override
    public String getPhoneNumber() {
        return etLastName.getText().toString();
    }

    @Override
    public void setLoading(boolean state) {
        // true creates and shows a dialog that cannot be cancelled by tapping outside it. false
        // only dismisses the one held in progressDialog.
        if (state) {
            //show the progress
            progressDialog = new ProgressDialog(this);
            progressDialog.setTitle("Signing you in to Nimbly");
            progressDialog.setMessage("Please wait while we process your request.");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        } else {
            // A false call made before any true call, or after the dialog is already dismissed,
            // does nothing.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    @Override
    public Activity getActivity() {
        // Gives the presenter this activity when it needs an Activity.
        return this;
    }
}
