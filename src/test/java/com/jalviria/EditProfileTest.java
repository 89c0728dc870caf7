package com.jalviria;

import android.view.View;
import android.widget.EditText;

import com.jalviria.application.JalviRiaApplication;
import com.jalviria.ui.editprofile.EditProfileActivity;
import com.jalviria.ui.main.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubserver.ReplacementServer;
import unnamed.ChatApplication;
import unnamed.LogoutHelper;

import static com.jalviria.StartAndSignInTest.await;
import static com.jalviria.StartAndSignInTest.findText;
import static com.jalviria.StartAndSignInTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Edit profile from the Me tab: the new name and zip code are saved on the server and shown at the next sign-in. */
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
        main.viewPager.setCurrentItem(4);
        await(() -> main.<View>findViewById(R.id.tvEditProfile)).performClick();
        EditProfileActivity edit = (EditProfileActivity) StartApp.start(shadowOf(main).getNextStartedActivity());
        ((EditText) edit.findViewById(R.id.etLastName)).setText("Winston");
        ((EditText) edit.findViewById(R.id.etZipCode)).setText("23666");
        shadowOf(edit).clickMenuItem(R.id.action_save);
        await(() -> edit.isFinishing() ? true : null);

        LogoutHelper.logout((JalviRiaApplication) main.getApplication());
        MainActivity again = signIn("mary@profile.example", "secret-4");
        again.viewPager.setCurrentItem(4);
        await(() -> findText(again.getWindow().getDecorView(), "Mary Winston"));
        assertEquals("23666", ChatApplication.getInstance().getUserInfo().getProfile().getZip());
    }
}
