/*
 * Exercises the phone number settings screen opened from the Me tab. A country is chosen in its
 * dialog and the number is typed; the server records the code it would text, and the test reads
 * that code back and types it in. The test then checks the stored profile number and reopens the
 * same screen to change it, which adds a confirmation dialog before the new code is sent. The
 * server's code lookup is keyed by the country digits plus the number, so "+1" and "2015550124"
 * give "12015550124".
 */
package com.jalviria;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.jalviria.ui.main.MainActivity;
import com.jalviria.ui.phonesettings.PhoneSettingsActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import stubserver.ReplacementServer;
import unnamed.ChatApplication;
import unnamed.CountrySelectionDialog;

import static com.jalviria.StartAndSignInTest.await;
import static com.jalviria.StartAndSignInTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Adding a phone number from the Me tab: country picked, code texted to the number and typed in, number stored; then changing it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhoneSettingsTest {

    static ReplacementServer server;

    @BeforeClass
    public static void startServer() {
        server = StartApp.sharedServer();
    }

    @Test
    public void aNumberIsAddedWithTheTextedConfirmationCode() throws Exception {
        server.registerUser("annie@phone.example", "secret-5", "Annie", "Easley");
        MainActivity main = signIn("annie@phone.example", "secret-5");
        // Index 4 of the pager is the Me tab, which holds the phone number row.
        main.viewPager.setCurrentItem(4);
        await(() -> main.<View>findViewById(R.id.phoneNumberContainer)).performClick();
        // The click only records the intent, and StartApp.start builds the screen from it.
        Activity settings = StartApp.start(shadowOf(main).getNextStartedActivity());
        assertEquals(PhoneSettingsActivity.class, settings.getClass());

        settings.findViewById(R.id.areaCode).performClick();
        // Every dialog shown during the run stays in this list, so it is filtered by type to the
        // country dialog.
        Dialog countries = await(() -> ShadowDialog.getShownDialogs().stream().filter(shown -> shown instanceof CountrySelectionDialog)
                .findFirst().orElse(null));
        ((EditText) countries.findViewById(R.id.searchCountry)).setText("United States");
        RecyclerView list = countries.findViewById(R.id.recyclerView);
        // Without a measure and layout pass the RecyclerView has no child views, and
        // findViewHolderForAdapterPosition would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // After the search filter, position 0 is expected to be the country that was typed.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("+1", ((TextView) settings.findViewById(R.id.areaCode)).getText().toString());

        ((EditText) settings.findViewById(R.id.phoneNumberEditText)).setText("2015550124");
        settings.findViewById(R.id.continueButton).performClick();
        // Waits until the server holds a code for the full number.
        String code = await(() -> server.sentCode("12015550124"));
        // The code field appears only after the first continue, so the test waits for it.
        EditText codeInput = await(() -> settings.findViewById(R.id.confirmationCode));
        codeInput.setText(code);
        settings.findViewById(R.id.continueButton).performClick();

        // The lambda gives null rather than false while the screen is still open, so await keeps
        // waiting until it finishes.
        await(() -> settings.isFinishing() ? true : null);
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        // The profile keeps the number without its country code.
        assertEquals("2015550124", ChatApplication.getInstance().getUserInfo().getProfile().getPhoneNumber());

        // Changed: the stored number offered, edited, confirmed in the dialog and by the code texted to the new one.
        main.findViewById(R.id.phoneNumberContainer).performClick();
        Activity change = StartApp.start(shadowOf(main).getNextStartedActivity());
        EditText number = await(() -> change.findViewById(R.id.phoneNumberEditText));
        // The screen opens with the stored number already filled in.
        assertEquals("2015550124", number.getText().toString());
        number.setText("2015550127");
        change.findViewById(R.id.continueButton).performClick();
        // The earlier dialogs remain in the shown list, so only the one still showing is taken.
        AlertDialog confirm = (AlertDialog) await(() -> ShadowDialog.getShownDialogs().stream()
                .filter(shown -> shown instanceof AlertDialog && shown.isShowing()).findFirst().orElse(null));
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // A new code goes to the changed number, keyed "12015550127".
        String newCode = await(() -> server.sentCode("12015550127"));
        EditText newCodeInput = await(() -> change.findViewById(R.id.confirmationCode));
        newCodeInput.setText(newCode);
        change.findViewById(R.id.continueButton).performClick();
        await(() -> change.isFinishing() ? true : null);
        assertEquals("2015550127", ChatApplication.getInstance().getUserInfo().getProfile().getPhoneNumber());
    }
}
