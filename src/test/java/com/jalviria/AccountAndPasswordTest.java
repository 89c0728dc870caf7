/*
 * Drives the real screens under Robolectric against a stub server shared through StartApp. Each
 * test clicks through the login, recovery, sign-up or account screens, reads the mailed codes
 * straight from the server, and checks the next started activity and the tokens the server issues.
 * Each test uses its own e-mail address, because the server is shared. await polls its lambda
 * until it returns non-null, so every "not yet" is written as null.
 */
package com.jalviria;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.jalviria.ui.ActivateAccountActivity;
import com.jalviria.ui.PasswordRecoveryActivity;
import com.jalviria.ui.login.email.LoginActivity;
import com.jalviria.ui.login.signup.SignUpActivity;
import com.jalviria.ui.main.MainActivity;
import com.jalviria.ui.profile.account.AccountActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubserver.ReplacementServer;
import unnamed.ChatApplication;

import static com.jalviria.StartAndSignInTest.await;
import static com.jalviria.StartAndSignInTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The login screen's inputs, "Forgot password" with the mailed code, "Create account" with the activation code, and the account screen's password change. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountAndPasswordTest {

    static ReplacementServer server;

    @BeforeClass
    public static void startServer() {
        // There is one server for the whole class, so a registration made in one test stays
        // visible to the next.
        server = StartApp.sharedServer();
    }

    /**
     * Sets the text directly, without key events or focus changes.
     */
    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void forgotPasswordSetsANewPasswordWithTheMailedCode() throws Exception {
        server.registerUser("alan@account.example", "first-1", "Alan", "Turing");
        Activity entry = StartApp.launch();
        entry.findViewById(R.id.txtLogin).performClick();
        LoginActivity login = (LoginActivity) StartApp.start(shadowOf(entry).getNextStartedActivity());
        // The login screen starts with only the e-mail field shown and both name holders gone.
        assertEquals(View.GONE, login.firstNameHolder.getVisibility());
        assertEquals(View.GONE, login.lastNameHolder.getVisibility());
        assertEquals(View.VISIBLE, login.email.getVisibility());

        login.findViewById(R.id.txtForgotPassword).performClick();
        PasswordRecoveryActivity recovery = (PasswordRecoveryActivity) StartApp.start(shadowOf(login).getNextStartedActivity());
        type(recovery, R.id.idRecoverEmail, "alan@account.example");
        recovery.findViewById(R.id.sendRecoveryCode).performClick();
        // The code field becomes visible only after the server has answered the send request.
        await(() -> recovery.findViewById(R.id.recoveryCode).getVisibility() == View.VISIBLE ? true : null);
        // Reads the code the server sent to this address, in place of an inbox.
        type(recovery, R.id.recoveryCode, server.sentCode("alan@account.example"));
        recovery.findViewById(R.id.recoveryContinue).performClick();

        AccountActivity account = (AccountActivity) StartApp.start(shadowOf(recovery).getNextStartedActivity());
        // Recovery opens AccountActivity, which is recognized here by its action bar title.
        assertEquals("Forgot Password", account.getSupportActionBar().getTitle().toString());
        type(account, R.id.newPassword, "second-2");
        type(account, R.id.confirmPassword, "second-2");
        // Save is a menu action, not a button.
        shadowOf(account).clickMenuItem(R.id.action_save);
        Intent toLogin = await(() -> shadowOf(account).getNextStartedActivity());
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        // After the reset, the old password no longer yields an access token.
        assertNull(server.accessToken("alan@account.example", "first-1"));
        LoginActivity again = (LoginActivity) StartApp.start(toLogin);
        again.email.setText("alan@account.example");
        again.password.setText("second-2");
        // Calls the sign-in handler directly instead of clicking the button.
        again.onSignInClicked();
        Intent toMain = await(() -> shadowOf(again).getNextStartedActivity());
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
    }

    @Test
    public void createAccountSignsUpWithTheMailedActivationCode() throws Exception {
        Activity entry = StartApp.launch();
        entry.findViewById(R.id.txtLogin).performClick();
        LoginActivity login = (LoginActivity) StartApp.start(shadowOf(entry).getNextStartedActivity());
        login.findViewById(R.id.rlCreateAccount).performClick();
        SignUpActivity signUp = (SignUpActivity) StartApp.start(shadowOf(login).getNextStartedActivity());
        type(signUp, R.id.etFirstName, "Barbara");
        type(signUp, R.id.etLastName, "Liskov");
        type(signUp, R.id.email, "barbara@account.example");
        type(signUp, R.id.password, "first-1");
        signUp.findViewById(R.id.btnSignUp).performClick();

        // Sign-up is asynchronous, so the test waits for the activation screen.
        ActivateAccountActivity activate = (ActivateAccountActivity) StartApp.start(await(() -> shadowOf(signUp).getNextStartedActivity()));
        type(activate, R.id.confirmationCode, server.activationCode("barbara@account.example"));
        activate.findViewById(R.id.activateAccount).performClick();
        Intent toMain = await(() -> shadowOf(activate).getNextStartedActivity());
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        // The name given at sign-up reaches the app's stored profile.
        assertEquals("Liskov", ChatApplication.getInstance().getUserInfo().getProfile().getLastName());
    }

    @Test
    public void accountScreenChangesThePassword() throws Exception {
        server.registerUser("joan@account.example", "first-1", "Joan", "Clarke");
        MainActivity main = signIn("joan@account.example", "first-1");
        // Page 4 of the main pager holds the account entry, which exists only once that page is
        // built, so the test waits for it.
        main.viewPager.setCurrentItem(4);
        await(() -> main.<View>findViewById(R.id.tvAccount)).performClick();
        AccountActivity account = (AccountActivity) StartApp.start(shadowOf(main).getNextStartedActivity());
        // The scroll view becomes visible once the account data has loaded.
        await(() -> account.findViewById(R.id.scrollView).getVisibility() == View.VISIBLE ? true : null);
        assertEquals(View.VISIBLE, account.findViewById(R.id.oldPasswordWrapper).getVisibility());

        type(account, R.id.oldPassword, "wrong-1");
        type(account, R.id.newPassword, "second-2");
        type(account, R.id.confirmPassword, "second-2");
        shadowOf(account).clickMenuItem(R.id.action_save);
        // A wrong old password keeps the user on the screen with an error on that field, so
        // waiting for getError waits for the server's rejection.
        await(() -> ((EditText) account.findViewById(R.id.oldPassword)).getError());

        // Only the old password is typed again; the new and confirmation fields still hold
        // "second-2".
        type(account, R.id.oldPassword, "first-1");
        shadowOf(account).clickMenuItem(R.id.action_save);
        Intent toMain = await(() -> shadowOf(account).getNextStartedActivity());
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        // The server now issues a token for the new password.
        assertNotNull(server.accessToken("joan@account.example", "second-2"));
    }
}
