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
import com.jalviria.ui.login.phonenumber.PhoneNumberSignUpActivity;
import com.jalviria.ui.login.profilesetup.ProfileSetupActivity;
import com.jalviria.ui.main.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.ReplacementServer;
import unnamed.PhoneConfirmationFragment;

import static com.jalviria.StartAndSignInTest.await;
import static com.jalviria.StartAndSignInTest.findText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sign-up with a phone number from the entry screen: the number is confirmed, the replacement server "sends" the
 * code by SMS, the test delivers that SMS as SMS Retriever would, the new user sets up a name and lands on the main
 * screen.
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
        Activity entry = StartApp.launch();
        entry.findViewById(R.id.btn_continue_with_phone_number).performClick();
        PhoneNumberSignUpActivity signUp = (PhoneNumberSignUpActivity) StartApp.start(shadowOf(entry).getNextStartedActivity());
        ((EditText) signUp.findViewById(R.id.phoneNumberEditText)).setText("2015550123");
        signUp.findViewById(R.id.continueButton).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        await(() -> {
            Fragment shown = signUp.getSupportFragmentManager().findFragmentById(android.R.id.content);
            return shown instanceof PhoneConfirmationFragment && shown.getView() != null ? shown : null;
        });
        String code = server.sentCode("12015550123");
        Intent sms = new Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
                .putExtra(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.SUCCESS))
                .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, "<#> Your code is " + code);
        signUp.sendBroadcast(sms);

        Intent toSetup = await(() -> shadowOf(signUp).getNextStartedActivity());
        ProfileSetupActivity setup = (ProfileSetupActivity) StartApp.start(toSetup);
        ((EditText) setup.findViewById(R.id.firstName)).setText("Hedy");
        ((EditText) setup.findViewById(R.id.lastName)).setText("Lamarr");
        setup.findViewById(R.id.buttonContinue).performClick();

        Intent toMain = await(() -> shadowOf(setup).getNextStartedActivity());
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        MainActivity main = (MainActivity) StartApp.start(toMain);
        main.viewPager.setCurrentItem(4);
        await(() -> findText(main.getWindow().getDecorView(), "Hedy Lamarr"));
        TextView phone = main.findViewById(R.id.phoneNumber);
        assertEquals("12015550123", phone.getText().toString().replaceAll("[^0-9]", ""));
    }
}
