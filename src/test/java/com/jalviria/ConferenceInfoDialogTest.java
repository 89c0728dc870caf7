/*
 * Checks the conference info dialog reached from a running meeting-room call. The dialog is opened
 * from the call's more-options dialog; its international-numbers picker lists the dial-in numbers,
 * and its share button hands an invitation text to the system chooser. The call comes from
 * ConferenceTest.inMeetingRoom and is ended and destroyed at the end, with sign-out before and
 * after the test.
 */
package com.jalviria;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.elrelix.calls_implementation.activities.OutgoingCallActivity;
import com.jalviria.application.JalviRiaApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import unnamed.CallManager2;
import unnamed.ConferenceInfoDialog;
import unnamed.LogoutHelper;
import unnamed.ViewIds;

import static com.jalviria.StartAndSignInTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The call's conference info dialog (options, Conference info): its international numbers and its share. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ConferenceInfoDialogTest {

    /**
     * Reuses CallsTest's server setup, so this class runs against the same configured server as
     * the call tests.
     */
    @BeforeClass
    public static void startServer() {
        CallsTest.startServer();
    }

    @Before
    @After
    public void signedOut() {
        LogoutHelper.logout((JalviRiaApplication) RuntimeEnvironment.getApplication());
    }

    @Test
    public void theCallsConferenceInfoListsItsNumbersAndSharesThem() throws Exception {
        ActivityController<OutgoingCallActivity> call = ConferenceTest.inMeetingRoom("ida@conferenceinfodialogtest.example.com", "secret-i", "Ida", "Lupino");

        // More options, conference info: the dialog loads the user's dial-in numbers.
        call.get().findViewById(R.id.ibOptionMore).performClick();
        // ShadowDialog.getLatestDialog returns the most recently shown dialog. The first lookup
        // therefore finds the options dialog, and the one after the click finds the info dialog.
        ShadowDialog.getLatestDialog().findViewById(ViewIds.llShowConfereneInfo).performClick();
        Dialog info = ShadowDialog.getLatestDialog();
        assertTrue(info instanceof ConferenceInfoDialog);
        // The international button is tapped only after it becomes enabled, which the test polls
        // for.
        await(() -> info.findViewById(R.id.txtInternational).isEnabled() ? true : null);

        // International numbers: the picker lists each number with its place.
        info.findViewById(R.id.txtInternational).performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView numbers = picker.getListView();
        assertEquals("15550100 (Local)", numbers.getAdapter().getItem(0));
        picker.dismiss();

        // Share: the chooser gets the invitation with the number and the access code shown.
        info.findViewById(R.id.btnShareConferenceInfo).performClick();
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real share intent in EXTRA_INTENT. That intent's EXTRA_TEXT must
        // hold the access code after "Access code: " and the phone number, both exactly as the
        // dialog shows them.
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("Access code: " + ((TextView) info.findViewById(R.id.txtAccessCode)).getText()));
        assertTrue(text, text.contains(((TextView) info.findViewById(R.id.txtPhoneNumber)).getText()));
        info.dismiss();

        call.get().findViewById(R.id.ibEndCall).performClick();
        // The call is ended and awaited before the activity is destroyed, so CallManager2 holds no
        // call when the test finishes.
        await(() -> CallManager2.getInstance().areWeInCall() ? null : true);
        call.pause().stop().destroy();
    }
}
