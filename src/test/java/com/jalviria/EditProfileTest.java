/*
 * A Robolectric test that edits a profile on the edit screen reached from the main screen's fifth
 * page, saves it, then logs out and signs in again to check what the server stored. It then
 * reopens the editor, checks how the birthday field displays the saved date, changes only the
 * city, and checks that this second save leaves the birth date in place. The stub server is the
 * one shared by all test classes, kept in a static field.
 */
package com.jalviria;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.jalviria.application.JalviRiaApplication;
import com.jalviria.ui.editprofile.EditProfileActivity;
import com.jalviria.ui.main.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import stubserver.ReplacementServer;
import unnamed.ChatApplication;
import unnamed.LogoutHelper;

import static com.jalviria.StartAndSignInTest.await;
import static com.jalviria.StartAndSignInTest.findText;
import static com.jalviria.StartAndSignInTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Edit profile from the Me tab: the new name, zip code, birthday (date picker) and country are saved on the server and read
 * back at the next sign-in; reopened, the screen shows the birthday as picked, and saving a new city keeps it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditProfileTest {

    static ReplacementServer server;

    @BeforeClass
    public static void startServer() {
        server = StartApp.sharedServer();
    }

    @Test
    public void editedNameAndZipCodeAreSavedAndShownAtTheNextSignIn() throws Exception {
        server.registerUser("mary@profile.example", "secret-4", "Mary", "Jackson");
        MainActivity main = signIn("mary@profile.example", "secret-4");
        // Page index 4 is the fifth tab, the one holding the edit profile link.
        main.viewPager.setCurrentItem(4);
        await(() -> main.<View>findViewById(R.id.tvEditProfile)).performClick();
        EditProfileActivity edit = (EditProfileActivity) StartApp.start(shadowOf(main).getNextStartedActivity());
        ((EditText) edit.findViewById(R.id.etLastName)).setText("Winston");
        ((EditText) edit.findViewById(R.id.etZipCode)).setText("23666");
        // Tapping the birthday field opens a date picker dialog instead of taking typed text.
        edit.findViewById(R.id.etBirthday).performClick();
        DatePickerDialog birthday = (DatePickerDialog) await(() -> ShadowDialog.getShownDialogs().stream()
                .filter(shown -> shown instanceof DatePickerDialog).findFirst().orElse(null));
        // Picker months count from zero, so month 3 is the fourth month, which is why the field
        // below shows 04 as the month.
        birthday.updateDate(1921, 3, 9);
        birthday.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        // The field shows year-month-day with zero-padded parts, and the save waits until it does.
        await(() -> edit.<EditText>findViewById(R.id.etBirthday).getText().toString().equals("1921-04-09") ? true : null);
        ((Spinner) edit.findViewById(R.id.etCountry)).setSelection(4);
        shadowOf(edit).clickMenuItem(R.id.action_save);
        // Save is taken to have gone through once the screen is finishing, and only then does the
        // test log out.
        await(() -> edit.isFinishing() ? true : null);

        // Logging out and signing in again makes the profile come from the server, not from the
        // copy the editor changed.
        LogoutHelper.logout((JalviRiaApplication) main.getApplication());
        MainActivity again = signIn("mary@profile.example", "secret-4");
        again.viewPager.setCurrentItem(4);
        // The Me page shows the unchanged first name joined with the edited last name.
        await(() -> findText(again.getWindow().getDecorView(), "Mary Winston"));
        assertEquals("23666", ChatApplication.getInstance().getUserInfo().getProfile().getZip());
        assertEquals("1921-04-09", ChatApplication.getInstance().getUserInfo().getProfile().getBirthDate().substring(0, 10));
        assertEquals(Integer.valueOf(5), ChatApplication.getInstance().getUserInfo().getProfile().getCountryId());

        await(() -> again.<View>findViewById(R.id.tvEditProfile)).performClick();
        EditProfileActivity reopened = (EditProfileActivity) StartApp.start(shadowOf(again).getNextStartedActivity());
        // The reopened editor formats the stored birth date the same way the picker did.
        assertEquals("1921-04-09", reopened.<EditText>findViewById(R.id.etBirthday).getText().toString());
        ((EditText) reopened.findViewById(R.id.etCity)).setText("Hampton");
        shadowOf(reopened).clickMenuItem(R.id.action_save);
        await(() -> reopened.isFinishing() ? true : null);
        assertEquals("Hampton", ChatApplication.getInstance().getUserInfo().getProfile().getCity());
        // After the second save the birth date carries a midnight time part. The first check
        // compared only its first ten characters.
        assertEquals("1921-04-09T00:00:00", ChatApplication.getInstance().getUserInfo().getProfile().getBirthDate());
    }
}
