/*
 * Runs the email sign-in screen. onCreate inflates the layout, binds its views with Butter Knife,
 * and creates a SessionManager2 presenter with this activity as its view; the click handlers only
 * call into that presenter. As the view, the activity supplies the email and password text, shows
 * errors in a snackbar and toggles a progress dialog. When started with intent extras it opens a
 * room or handles a ticket right away, but only if the network is connected. Activity results, one
 * permission request code and onDestroy are forwarded to the presenter.
 */
package com.jalviria.ui.login.email;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.jalviria.R;
import com.jalviria.application.JalviRiaApplication;

import unnamed.BaseActivity;
import unnamed.FirebasePushHelper;
import unnamed.LoginView;
import unnamed.LoginView2;
import unnamed.NetworkState;
import unnamed.RoomType;
import unnamed.SessionManager2;

public class LoginActivity extends BaseActivity implements LoginView, LoginView2 {
    public TextInputLayout firstNameHolder;
    public TextInputLayout lastNameHolder;
    public EditText email;
    public EditText password;
    public ScrollView scrollView;
    public LinearLayout llContainer;

    public ProgressDialog progressDialog;

    public SessionManager2 presenter;
    public JalviRiaApplication application = null;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Must run before the presenter calls below, because setupPasswordField receives password,
        // which only the binding assigns.
        ButterKnife.bind(this);

        // init, setupPasswordField and start run in that order, after the application has been set
        // on the presenter.
        presenter = new SessionManager2(this);
        presenter.setApplication((JalviRiaApplication) getApplication());
        presenter.init();
        presenter.setupPasswordField(password);
        presenter.start();

        FirebasePushHelper.checkPlayServices(this);

        // The same application object that was handed to the presenter above, kept in a field.
        application = (JalviRiaApplication) getApplication();

        // Opened from a link or notification: jump straight to the requested room or ticket
        if (getIntent().getExtras() != null) {
            // Keys are checked in a fixed order and only the first one present is handled; for
            // example, extras holding both room and ticket open the meeting room and ignore the
            // ticket. Extras with none of the four keys do nothing.
            if (NetworkState.isConnected(this)) {
                if (getIntent().getExtras().containsKey("groupId")) {
                    presenter.openRoom(RoomType.ConversationRoom, getIntent().getExtras().getString("groupId"));
                }
                else if(getIntent().getExtras().containsKey("room")) {
                    presenter.openRoom(RoomType.MeetingRoom, getIntent().getExtras().getString("room"));
                }
                else if(getIntent().getExtras().containsKey("helloRoomId")) {
                    // helloRoomId is read as an int and turned into text; if the extra is not an
                    // int, getInt yields 0 and the id passed on is "0".
                    presenter.openRoom(RoomType.HelloRoom, String.valueOf(getIntent().getExtras().getInt("helloRoomId")));
                }
                else if(getIntent().getExtras().containsKey("ticket")) {
                    presenter.handleTicket(getIntent().getExtras().getString("ticket"));
                }
            }
            else {
                // When offline and any extras are present, this message is shown and no key is
                // inspected.
                setToken("Failed to get room info. Please check your internet connection and try again.");
            }
        }
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The presenter sees the result before the base class does.
        presenter.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override public void onRequestPermissionsResult(int requestCode,
                                                     String permissions[],
                                                     int[] grantResults) {
        // Only request code 42 goes to the presenter; every other code goes to the base class.
        switch (requestCode) {
            case 42:
                presenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public String getUsername() {
        return email.getText().toString();
    }

    @Override
    public void setToken(String errorMessage) {
        // Indefinite duration, so the message stays until the OK action dismisses it.
        Snackbar snackbar = Snackbar.make(llContainer, errorMessage, Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction("OK", (view) -> {
            snackbar.dismiss();
        });

        TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
        // Raises the line limit so messages up to six lines, such as the offline text above, are
        // not cut short.
        textView.setMaxLines(6);

        snackbar.show();
    }

    @Override public void hideKeyboard() {
        // Hides the first-name and last-name holders; nothing here touches the keyboard.
        firstNameHolder.setVisibility(View.GONE);
        lastNameHolder.setVisibility(View.GONE);
    }

    @Override
    public String getPassword() {
        return password.getText().toString();
    }

    @Override public Activity getActivity() { return this; }

    @Override public void setLoading(boolean loading) {
        // Each true call builds and shows a new dialog and stores it in progressDialog; a false
        // call dismisses whichever dialog that field currently holds.
        if(loading) {
            progressDialog = new ProgressDialog(LoginActivity.this);
            progressDialog.setTitle("Signing you in to Chatwise");
            progressDialog.setMessage("Please wait while we process your request.");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }
        else {
            // The null check makes setLoading(false) do nothing before any dialog has been
            // created.
            if(progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Each click handler only delegates to the presenter; the three social handlers differ only in
     * the code they pass to socialLogin.
     */
    public void onSignInClicked() {
        presenter.signIn();
    }

    public void onCreateAccountClicked() {
        presenter.createAccount();
    }

    public void onForgotPasswordClicked() {
        presenter.forgotPassword();
    }

    public void onFBClicked() {
        presenter.socialLogin(1);
    }

    public void onLNClicked() {
        presenter.socialLogin(3);
    }

    public void onGPClicked() {
        presenter.socialLogin(2);
    }

    @Override public void onDestroy() {
        super.onDestroy();
        // The presenter is stopped after the base class has handled its own destruction.
        presenter.stop();
    }

    // As a LoginView2 for the social sign-ins (SessionManager2.socialLogin): errors go to the
    // snackbar; the form has no name or phone fields in use.
    @Override public void showError(String error) { setToken(error); }
    /**
     * Email and username both read the same email field.
     */
    @Override public String getEmail() { return getUsername(); }
    @Override public String getFirstName() { return ""; }
    @Override public String getLastName() { return ""; }
    @Override public String getCountryCode() { return ""; }
    @Override public String getPhoneNumber() { return ""; }
}
