/*
 * Covers phone sign-up from the entry screen and the screens shown when a signed-up number turns
 * up again. signUpByPhone drives the entry screen, the number, the confirmation dialog and profile
 * setup, and it delivers the server's code through an SMS Retriever broadcast instead of typing
 * it. The other tests build on it and then open the reused-number screen through
 * PushTypesTest.reusedScreen. The three choices on that screen lead to confirming the same number
 * again, to the phone settings screen, or to the account screen, which adds an e-mail and password
 * and then signs the user out. Codes are looked up by "1" followed by the number.
 */
package com.jalviria;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.jalviria.ui.login.email.LoginActivity;
import com.jalviria.ui.login.phonenumber.PhoneNumberSignUpActivity;
import com.jalviria.ui.login.profilesetup.ProfileSetupActivity;
import com.jalviria.ui.main.MainActivity;
import com.jalviria.ui.phonesettings.PhoneSettingsActivity;
import com.jalviria.ui.profile.account.AccountActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubserver.ReplacementServer;
import unnamed.ChatApplication;
import unnamed.PhoneConfirmationFragment;

import static com.jalviria.StartAndSignInTest.await;
import static com.jalviria.StartAndSignInTest.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sign-up with a phone number from the entry screen: the number is confirmed, the replacement server "sends" the
 * code by SMS, the test delivers that SMS as SMS Retriever would, the new user sets up a name and lands on the main
 * screen; the number given to someone else, the reused-number screen's "my number" (confirmed again), "new phone
 * number" and "use e-mail".
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhoneSignUpTest {

    static ReplacementServer server;

    @BeforeClass
    public static void startServer() {
        server = StartApp.sharedServer();
    }

    @Test
    public void phoneSignUpWithTheTextedCodeSetsUpTheProfileAndOpensMain() throws Exception {
        // Signs up with a fresh number, then opens the Me tab at index 4 to check the name and
        // number there.
        MainActivity main = signUpByPhone("2015550123", "Hedy", "Lamarr");
        main.viewPager.setCurrentItem(4);
        await(() -> findText(main.getWindow().getDecorView(), "Hedy Lamarr"));
        TextView phone = main.findViewById(R.id.phoneNumber);
        // Only digits are compared, so separators or a plus sign in the shown text don't matter.
        // "2015550123" is expected with its "1" in front.
        assertEquals("12015550123", phone.getText().toString().replaceAll("[^0-9]", ""));
    }

    /** Signs a new user up by phone from the entry screen: the texted code, the names; the main screen it opens. */
    static MainActivity signUpByPhone(String number, String firstName, String lastName) throws Exception {
        // Starts from the entry screen with no user signed in.
        Activity entry = StartApp.launch();
        entry.findViewById(R.id.btn_continue_with_phone_number).performClick();
        PhoneNumberSignUpActivity signUp = (PhoneNumberSignUpActivity) StartApp.start(shadowOf(entry).getNextStartedActivity());
        ((EditText) signUp.findViewById(R.id.phoneNumberEditText)).setText(number);
        // Continue asks for confirmation in an AlertDialog, and that dialog's positive button
        // sends the number.
        signUp.findViewById(R.id.continueButton).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // Waits until the confirmation fragment sits in the content container and has its view, so
        // the screen that takes the code is up before the SMS is broadcast.
        await(() -> {
            Fragment shown = signUp.getSupportFragmentManager().findFragmentById(android.R.id.content);
            return shown instanceof PhoneConfirmationFragment && shown.getView() != null ? shown : null;
        });
        // Numbers are entered without a country code, so "1" is added to find the code, as in
        // "12015550123".
        String code = StartApp.sharedServer().sentCode("1" + number);
        // Shaped like SMS Retriever's result: the retrieved action, a SUCCESS status and message
        // text that holds the code.
        Intent sms = new Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
                .putExtra(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.SUCCESS))
                .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, "<#> Your code is " + code);
        // Sent from the sign-up screen's context, so the app receives it as it would a delivered
        // SMS.
        signUp.sendBroadcast(sms);

        // A correct code moves on to profile setup, which is started from the recorded intent.
        Intent toSetup = await(() -> shadowOf(signUp).getNextStartedActivity());
        ProfileSetupActivity setup = (ProfileSetupActivity) StartApp.start(toSetup);
        ((EditText) setup.findViewById(R.id.firstName)).setText(firstName);
        ((EditText) setup.findViewById(R.id.lastName)).setText(lastName);
        // Continue with both names set finishes setup and starts the main screen.
        setup.findViewById(R.id.buttonContinue).performClick();

        Intent toMain = await(() -> shadowOf(setup).getNextStartedActivity());
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        // The main screen is started here so callers get a live activity rather than an intent.
        return (MainActivity) StartApp.start(toMain);
    }

    @Test
    public void aReusedNumbersUserWithoutEmailConfirmsTheNumberAgain() throws Exception {
        signUpByPhone("2015550128", "Mary", "Jackson");
        // Opens the screen shown when this user's number has been taken by someone else.
        Activity reused = PushTypesTest.reusedScreen("12015550128");
        reused.findViewById(R.id.myPhoneNumber).performClick();
        // "My number" opens the phone settings screen, which sends a fresh code to the same
        // number.
        Activity settings = StartApp.start(shadowOf(reused).getNextStartedActivity());
        EditText codeInput = await(() -> settings.findViewById(R.id.confirmationCode));
        // The server's code for "12015550128" is read again and typed in.
        codeInput.setText(await(() -> server.sentCode("12015550128")));
        settings.findViewById(R.id.continueButton).performClick();
        await(() -> settings.isFinishing() ? true : null);
        // The confirmed number stays on the profile without its country code.
        assertEquals("2015550128", ChatApplication.getInstance().getUserInfo().getProfile().getPhoneNumber());
    }

    @Test
    public void aReusedNumbersUserTurnsToANewNumberOrAddsAnEmailAndPassword() throws Exception {
        signUpByPhone("2015550125", "Katherine", "Johnson");
        Activity reused = PushTypesTest.reusedScreen("12015550125");
        // "New phone number" only has to open the phone settings screen, so the intent is checked
        // but the screen is not started.
        reused.findViewById(R.id.newPhoneNumber).performClick();
        assertEquals(PhoneSettingsActivity.class.getName(), shadowOf(reused).getNextStartedActivity().getComponent().getClassName());

        // Opened again, "use e-mail": the account screen adds an e-mail and password, then signs out for its verification.
        Activity again = StartApp.start(reused.getIntent());
        again.findViewById(R.id.newEmail).performClick();
        AccountActivity account = (AccountActivity) StartApp.start(shadowOf(again).getNextStartedActivity());
        AccountAndPasswordTest.type(account, R.id.email, "katherine@phonesignup.example");
        AccountAndPasswordTest.type(account, R.id.newPassword, "secret-7");
        AccountAndPasswordTest.type(account, R.id.confirmPassword, "secret-7");
        // Saving is a toolbar menu item, clicked through the shadow.
        shadowOf(account).clickMenuItem(R.id.action_save);
        // The verification notice is an AppCompat dialog, found among the shown dialogs by its
        // type and showing state.
        androidx.appcompat.app.AlertDialog verification = (androidx.appcompat.app.AlertDialog) await(() -> ShadowDialog.getShownDialogs().stream()
                .filter(shown -> shown instanceof androidx.appcompat.app.AlertDialog && shown.isShowing()).findFirst().orElse(null));
        verification.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming the notice sends the user to the e-mail login.
        Intent toLogin = await(() -> shadowOf(account).getNextStartedActivity());
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        // No user info is left, which means the app signed out.
        assertNull(ChatApplication.getInstance().getUserInfo());
        // The server now issues a token for the new e-mail and password.
        assertNotNull(server.accessToken("katherine@phonesignup.example", "secret-7"));
    }
}
