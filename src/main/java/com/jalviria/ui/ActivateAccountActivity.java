/*
 * Takes a new account from its activation code to the main screen. onCreate reads the sign-up
 * extras and shows where the code was sent. activateAccount checks the typed code, shows a
 * progress dialog and hands the code to AuthRequests with an ActivateAccountCallback, which comes
 * back through the static requestProfile. requestProfile fetches the profile off the main thread
 * and stores it as the logged-in user. It then replaces the task with MainActivity, or on failure
 * reports it and shows a message. disposables ties that request to the activity's life.
 */
package com.jalviria.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;
import com.jalviria.R;
import com.jalviria.ui.main.MainActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import unnamed.ActivateAccountCallback;
import unnamed.AuthRequests;
import unnamed.BaseActivity;
import unnamed.ChatApplication;
import unnamed.EventSection;
import unnamed.ServiceFactory;
import unnamed.SignalingEvent;

/**
 * Opened by AuthController after a successful e-mail sign-up (extras arg_email, arg_password,
 * arg_firs_name, arg_last_name). The user types the activation code from the e-mail; the
 * ActivateAccount grant (AuthRequests.activateAccount) signs the new account in, then its profile
 * is loaded and MainActivity opens.
 */
public class ActivateAccountActivity extends BaseActivity {

    public LinearLayout container;
    public TextView txtEmail;
    public EditText confirmationCode;

    /**
     * A new dialog is created on each setLoading(true), and only the latest one is dismissed.
     */
    public ProgressDialog progressDialog;
    public CompositeDisposable disposables = new CompositeDisposable();

    public String email;
    public String password;
    public String firstName;
    public String lastName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activate_account);
        ButterKnife.bind(this);

        email = getIntent().getStringExtra("arg_email");
        password = getIntent().getStringExtra("arg_password");
        firstName = getIntent().getStringExtra("arg_firs_name");
        lastName = getIntent().getStringExtra("arg_last_name");

        txtEmail.setText(getString(R.string.activate_account_sent_to, email));
    }

    /** Sends the typed code with the ActivateAccount grant; ActivateAccountCallback gets the token. */
    public void activateAccount() {
        // Spaces around the code are dropped before it is checked and sent; a blank field shows a
        // message and sends nothing.
        String code = confirmationCode.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            showError("Please type the activation code from your email");
            return;
        }
        // The dialog goes up before the request so it covers the wait; requestProfile takes it
        // down on both of its outcomes.
        setLoading(true);
        AuthRequests.activateAccount(code, new ActivateAccountCallback(this));
    }

    /** No REST call for resending the activation e-mail exists: the event is reported and the user is told. */
    public void resendEmail() {
        // Reports the resend request as a sign-up event; the snackbar then points the user to the
        // code already sent.
        ChatApplication.getInstance().joinChannel(EventSection.SignUp, SignalingEvent.ResendActivationEmail);
        showError("The activation email could not be sent again. Please use the code from the email sent to " + email);
    }

    /**
     * Static bridge through which the callback object reaches the instance method below.
     */
    public static void requestProfile(ActivateAccountActivity activity, int userId) {
        activity.requestProfile(userId);
    }

    /** Loads the profile of the activated user, stores it and opens MainActivity. */
    public void requestProfile(int userId) {
        // The GetProfile step is reported before the request goes out.
        ChatApplication.getInstance().joinChannel(EventSection.SignIn, SignalingEvent.GetProfile);
        // The network call runs on an IO thread, and both results come back on the main thread,
        // which setLoading, the snackbar and startActivity need.
        disposables.add(ServiceFactory.newV20Service(60).getProfile(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(profileResponse -> {
                    setLoading(false);
                    ChatApplication.getInstance().setUserInfo(profileResponse.getResult());
                    ChatApplication.getInstance().setLoggedIn(true);
                    Intent intent = new Intent(this, MainActivity.class);
                    // NEW_TASK with CLEAR_TASK empties the back stack, so pressing back in
                    // MainActivity does not return to activation or sign-up.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                }, throwable -> {
                    // String.valueOf turns a null exception message into the text "null" instead
                    // of failing.
                    ChatApplication.getInstance().sendMessage(EventSection.SignIn, SignalingEvent.FetchingProfileFailed, String.valueOf(throwable.getMessage()));
                    setLoading(false);
                    showError("Failed to process your request. Please check your internet connection and try again!");
                    throwable.printStackTrace();
                }));
    }

    public void showError(String message) {
        Snackbar.make(container, message, Snackbar.LENGTH_LONG).show();
    }

    public void setLoading(boolean loading) {
        if (loading) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setTitle("Activating your account");
            progressDialog.setMessage("Please wait while we process your request.");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        } else if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public Activity getActivity() {
        return this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing disposes the profile request, so its handlers do not run against a destroyed
        // activity.
        disposables.clear();
    }
}
