/*
 * Drives a call screen through its options dialog into the add-members view and checks that the
 * user picked there receives a conference.incoming event for the same conference. Before the
 * class, the server shared with CallsTest is started, and signedOut runs before and after each
 * test, closing any peer sockets and logging out. The test has a peer listen for invitations, puts
 * the signed-in user in a meeting room, and opens the options. It then calls pick, which finds the
 * user's row by search, ticks it and presses Done.
 */
package com.jalviria;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.elrelix.calls_implementation.activities.OutgoingCallActivity;
import com.jalviria.application.JalviRiaApplication;

import org.json.JSONObject;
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

import io.socket.client.Socket;

import unnamed.AddMemberInCallView;
import unnamed.CallManager;
import unnamed.CallManager2;
import unnamed.LogoutHelper;
import unnamed.ViewIds;

import static com.jalviria.StartAndSignInTest.await;
import static com.jalviria.StartAndSignInTest.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Adding participants from the call screen's options: a user picked in the add-members view is called into the call. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddParticipantsTest {

    @BeforeClass
    public static void startServer() {
        CallsTest.startServer();
    }

    /** Holds the sockets of the other users of a test. */
    CallsTest peers;

    @Before
    @After
    public void signedOut() {
        if (peers != null) {
            for (Socket socket : peers.sockets) socket.close();
        }
        // Logging out on both sides keeps a session left by an earlier or failing test out of the
        // next one.
        LogoutHelper.logout((JalviRiaApplication) RuntimeEnvironment.getApplication());
    }

    @Test
    public void aUserPickedInTheAddMembersViewIsCalledIntoTheCall() throws Exception {
        // peers is assigned before anything can fail, so the @After run can still close the peer's
        // sockets.
        peers = new CallsTest();
        CallsTest.Peer xio = peers.new Peer("xio@addparticipantstest.example.com", "secret-x", "Xiomara", "Quillfeather");
        // The peer starts listening before the call exists, so the invitation cannot arrive ahead
        // of its listener.
        xio.listen("conference.incoming");
        ActivityController<OutgoingCallActivity> call = ConferenceTest.inMeetingRoom("wes@addparticipantstest.example.com", "secret-w", "Wes", "Studi");

        // More options, add participants: the add-members view opens.
        call.get().findViewById(R.id.ibOptionMore).performClick();
        // The options menu is shown as a dialog, taken here as the latest dialog Robolectric saw.
        Dialog options = ShadowDialog.getLatestDialog();
        options.findViewById(ViewIds.llAddSolaborateUsers).performClick();
        AddMemberInCallView add = pick("Quillfeather", "Xiomara Quillfeather");

        // She is called into the call.
        JSONObject incoming = await(() -> xio.event("conference.incoming"));
        // The invitation must carry the conference id of the one call CallManager2 holds, which
        // ties it to this call rather than to a new one.
        assertEquals(CallManager2.getInstance().getOnlyCallModel().getConferenceId(), incoming.getString("conferenceId"));
        // Pressing Done inside pick has detached the add-members view from its parent.
        assertNull(add.getParent());
        call.get().findViewById(R.id.ibEndCall).performClick();
        // The lambda yields null while areWeInCall is true, so the wait ends only once the call
        // has ended; the activity is then taken down in lifecycle order.
        await(() -> CallManager2.getInstance().areWeInCall() ? null : true);
        call.pause().stop().destroy();
    }

    /** In the add-members view the options opened: search the user, tick their row, done. */
    static AddMemberInCallView pick(String search, String fullName) throws Exception {
        // The view is reached through the CallManager instance, not the activity; the lambda is
        // polled until that view exists.
        AddMemberInCallView add = await(() -> CallManager.getTagsView(CallManager.getInstance()));
        ((TextView) add.findViewById(ViewIds.searchUsersET)).setText(search);
        // Each poll measures and lays out the view at an exact 1080 by 1920 pixels so its list has
        // room to place rows, then looks for the full name; null means not yet shown.
        View row = await(() -> {
            add.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            add.layout(0, 0, 1080, 1920);
            TextView name = findText(add, fullName);
            return name == null ? null : (View) name.getParent();
        });
        while (!row.isClickable()) row = (View) row.getParent();
        row.performClick();
        // Done acts on the ticked row; the view is returned so the caller can check it was
        // removed.
        add.findViewById(ViewIds.btnDoneAdding).performClick();
        return add;
    }
}
