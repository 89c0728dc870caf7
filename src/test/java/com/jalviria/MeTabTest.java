/*
 * Signs a user in, switches the main pager to item 4 and taps each row of that tab in order,
 * checking the intent it starts or the dialog it shows, and ends by signing out. Robolectric only
 * records started intents. They are read from the main screen's shadow and launched with
 * StartApp.start wherever the opened screen itself is checked.
 */
package com.jalviria;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.jalviria.ui.TermsAndServicesActivity;
import com.jalviria.ui.login.socialMedia.SocialMediaActivity;
import com.jalviria.ui.main.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import livechat.SupportChatActivity;
import stubserver.ReplacementServer;

import static com.jalviria.StartAndSignInTest.await;
import static com.jalviria.StartAndSignInTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The Me tab's rows: notification settings, translation language, help center, live support, About's version and terms, sign out. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MeTabTest {

    static ReplacementServer server;

    @BeforeClass
    public static void startServer() {
        server = StartApp.sharedServer();
    }

    @Test
    public void meTabRowsOpenTheirScreensAndSignOutEndsTheSession() throws Exception {
        server.registerUser("radia@metab.example", "secret-3", "Radia", "Perlman");
        MainActivity main = signIn("radia@metab.example", "secret-3");
        main.viewPager.setCurrentItem(4);
        // The tab's views exist only once its page is reached, so the first row is awaited.
        await(() -> main.<View>findViewById(R.id.tvNotifications)).performClick();
        Intent notifications = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, notifications.getAction());
        assertEquals(main.getPackageName(), notifications.getStringExtra(Settings.EXTRA_APP_PACKAGE));

        main.findViewById(R.id.helloTranslateContainer).performClick();
        // Running the main looper's queued work lets the dialog appear before ShadowDialog reads
        // it.
        shadowOf(main.getMainLooper()).idle();
        androidx.appcompat.app.AlertDialog help = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        help.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The language list is a second dialog, so the test waits until the latest dialog is no
        // longer the help one.
        androidx.appcompat.app.AlertDialog languages = await(() -> ShadowDialog.getLatestDialog() != help
                ? (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog() : null);
        shadowOf(languages.getListView()).performItemClick(1);
        // Picking item 1 must show the code at the same index of translation_language_codes,
        // upper-cased, as the row's label.
        String code = main.getResources().getStringArray(R.array.translation_language_codes)[1];
        assertEquals(code.toUpperCase(), ((TextView) main.findViewById(R.id.translateLanguage)).getText().toString());

        main.findViewById(R.id.tvHelpCenter).performClick();
        assertEquals("https://help.vendor.example/", shadowOf(main).getNextStartedActivity().getDataString());

        main.findViewById(R.id.tvSupport).performClick();
        Intent support = shadowOf(main).getNextStartedActivity();
        assertEquals(SupportChatActivity.class.getName(), support.getComponent().getClassName());
        assertNotNull(StartAndSignInTest.findText(StartApp.start(support).getWindow().getDecorView(), "stand-in"));

        main.findViewById(R.id.tvAbout).performClick();
        Activity about = StartApp.start(shadowOf(main).getNextStartedActivity());
        // The About screen must show the version as a fixed label.
        assertEquals("Version: 1.0", ((TextView) about.findViewById(R.id.aboutVersion)).getText().toString());
        about.findViewById(R.id.aboutTerms).performClick();
        assertEquals(TermsAndServicesActivity.class, StartApp.start(shadowOf(about).getNextStartedActivity()).getClass());

        main.findViewById(R.id.tvSignOut).performClick();
        Intent toEntry = shadowOf(main).getNextStartedActivity();
        // Sign-out must lead to the social-media entry screen and leave the application with no
        // user info.
        assertEquals(SocialMediaActivity.class.getName(), toEntry.getComponent().getClassName());
        assertNull(unnamed.ChatApplication.getInstance().getUserInfo());
    }
}
