/*
 * Checks that the social sign-in button on the entry screen lands on the main screen as the
 * account named by system properties, and that this account can set a first password without
 * entering a current one. Class setup sets the stubs.signin properties and class teardown clears
 * them, so later classes never see them.
 */
package com.jalviria;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.jalviria.ui.main.MainActivity;
import com.jalviria.ui.profile.account.AccountActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static com.jalviria.StartAndSignInTest.await;
import static com.jalviria.StartAndSignInTest.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Facebook sign-in from the entry login screen (the Facebook stand-in's account) against the replacement server; the account's first password set on the account screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SocialSignInTest {

    @BeforeClass
    public static void signInAccount() {
        // Called for its effect: the shared server is started and the app's server property is set
        // before any screen launches.
        StartApp.sharedServer();
        // The account the sign-in reports: its name is looked for on the profile tab, and its
        // email is used at the end to prove the new password works.
        System.setProperty("stubs.signin.email", "grace@example.com");
        System.setProperty("stubs.signin.name", "Grace Hopper");
    }

    @AfterClass
    public static void clearSignInAccount() {
        System.clearProperty("stubs.signin.email");
        System.clearProperty("stubs.signin.name");
    }

    @Test
    public void facebookSignInLandsOnMainAsTheFacebookAccount() throws Exception {
        Activity entry = StartApp.launch();
        entry.findViewById(R.id.facebook).performClick();
        Intent toMain = await(() -> shadowOf(entry).getNextStartedActivity());
        MainActivity main = (MainActivity) StartApp.start(toMain);
        // Index 4 is the fifth and last tab, where the signed-in name appears.
        main.viewPager.setCurrentItem(4);
        await(() -> findText(main.getWindow().getDecorView(), "Grace Hopper"));
        // The account screen asks no current password of a Facebook account: a password is set.
        main.findViewById(R.id.tvAccount).performClick();
        AccountActivity account = (AccountActivity) StartApp.start(shadowOf(main).getNextStartedActivity());
        // Waits until the account form is shown before reading its fields.
        await(() -> account.findViewById(R.id.scrollView).getVisibility() == View.VISIBLE ? true : null);
        assertEquals(View.GONE, account.findViewById(R.id.oldPasswordWrapper).getVisibility());
        AccountAndPasswordTest.type(account, R.id.newPassword, "secret-8");
        AccountAndPasswordTest.type(account, R.id.confirmPassword, "secret-8");
        shadowOf(account).clickMenuItem(R.id.action_save);
        // Saving returns to MainActivity; afterwards the server must issue a token for the email
        // with the new password.
        assertEquals(MainActivity.class.getName(), await(() -> shadowOf(account).getNextStartedActivity()).getComponent().getClassName());
        assertNotNull(StartApp.sharedServer().accessToken("grace@example.com", "secret-8"));
    }
}
