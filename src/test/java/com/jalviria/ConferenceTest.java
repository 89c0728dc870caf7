/*
 * Tests the video meeting room: starting one's own room in the app or by phone with its host code,
 * inviting a guest by email, a host removing a participant, waiting for an absent host, a late
 * joiner's call timer, and a locked room's waiting list and admission. Other users are CallsTest
 * peers whose sockets speak the conference events directly. startRoom starts a peer's own room
 * over its socket, joinByLink opens a room link in the app and joins, and inMeetingRoom signs in a
 * new user and starts their own room. Each test ends its call and waits until CallManager2 reports
 * no call before destroying the screen. Sign-out and the closing of peer sockets run before and
 * after each test.
 */
package com.jalviria;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.elrelix.calls_implementation.activities.OutgoingCallActivity;
import com.jalviria.application.JalviRiaApplication;
import com.jalviria.ui.conference.ConferenceInfoActivity;
import com.jalviria.ui.conference.VideoMeetingRoomOptionsActivity;
import com.jalviria.ui.conference.join.JoinConferenceActivity;
import com.jalviria.ui.conference.start.StartConferenceActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import io.socket.client.Socket;

import unnamed.CallLauncher;
import unnamed.CallManager2;
import unnamed.CallModel;
import unnamed.ChatApplication;
import unnamed.CallType;
import unnamed.ConferenceSocketClient;
import unnamed.UserModel;
import unnamed.LockRoomDialog;
import unnamed.LogoutHelper;
import unnamed.ViewIds;

import static com.jalviria.IncomingCallTest.startedScreen;
import static com.jalviria.StartAndSignInTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The video meeting room's screens: start the user's own room in the app or by phone, and its info. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ConferenceTest {

    /**
     * Shares CallsTest's server setup, and with it the server every call test uses.
     */
    @BeforeClass
    public static void startServer() {
        CallsTest.startServer();
    }

    /** Holds the sockets of the other users of a test. */
    CallsTest peers;

    @Before
    @After
    public void signedOut() {
        // peers is set only by tests that need other users. Since JUnit makes a new instance per
        // test, it is null in the @Before run, and only the @After run closes sockets, those of
        // this test.
        if (peers != null) {
            for (Socket socket : peers.sockets) socket.close();
        }
        LogoutHelper.logout((JalviRiaApplication) RuntimeEnvironment.getApplication());
    }

    /** The next started screen that dials a number, or null. */
    static Intent dialled() {
        // Drains the application's queue of started activities and drops every intent that is not
        // ACTION_CALL. An empty queue ends the loop with null, so await(ConferenceTest::dialled)
        // polls again until the dial intent arrives.
        for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (Intent.ACTION_CALL.equals(intent.getAction())) return intent;
        }
        return null;
    }

    @Test
    public void theMeetingRoomStartsByPhoneWithItsHostCodeAndInTheApp() throws Exception {
        StartApp.sharedServer().registerUser("uma@conferencetest.example.com", "secret-u", "Uma", "Thurman");
        // CALL_PHONE is granted before sign-in so the phone option can dial, because Robolectric
        // reports ungranted permissions as denied.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        CallsTest.signInForCalls("uma@conferencetest.example.com", "secret-u");
        Intent optionsIntent = new Intent(RuntimeEnvironment.getApplication(), VideoMeetingRoomOptionsActivity.class);
        Activity options = StartApp.start(optionsIntent);

        // The room's info: the host code, copied with a tap.
        options.findViewById(R.id.btnConferenceInfo).performClick();
        // The info button starts ConferenceInfoActivity, and the started intent is run as a real
        // activity.
        ConferenceInfoActivity info = (ConferenceInfoActivity) StartApp.start(await(() -> startedScreen(ConferenceInfoActivity.class)));
        TextView hostCode = info.findViewById(R.id.txtHostCode);
        // The host code is tapped only once its text is eight characters long.
        await(() -> hostCode.getText().length() == 8 ? true : null);
        hostCode.performClick();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        String copied = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        // The clip's first item must equal the shown text exactly, spaces included; the dial check
        // below strips those spaces.
        assertEquals(hostCode.getText().toString(), copied);

        // From a phone: the dial-in number, then the host code.
        options.findViewById(R.id.btnStartConference).performClick();
        StartConferenceActivity start = (StartConferenceActivity) StartApp.start(await(() -> startedScreen(StartConferenceActivity.class)));
        // The phone button is tapped only after it becomes enabled.
        await(() -> start.findViewById(R.id.btnMyPhone).isEnabled() ? true : null);
        start.findViewById(R.id.btnMyPhone).performClick();
        Intent dial = await(ConferenceTest::dialled);
        // The dialled number's scheme-specific part is the dial-in number, a comma, the copied
        // host code without spaces, and "#".
        assertEquals("+15550100," + copied.replace(" ", "") + "#", dial.getData().getSchemeSpecificPart());

        // In the app: the user's meeting room call starts.
        start.findViewById(R.id.btnStartConference).performClick();
        // The call screen is built from the started intent and set up. The call must be a meeting
        // room, and the start screen must be finishing.
        ActivityController<OutgoingCallActivity> call = Robolectric.buildActivity(OutgoingCallActivity.class,
                await(() -> startedScreen(OutgoingCallActivity.class))).setup();
        assertTrue(CallManager2.getInstance().getOnlyCallModel().isMeetingRoom());
        assertTrue(start.isFinishing());
        // The hang-up comes only after CallsTest.awaitStartAnswered returns.
        CallsTest.awaitStartAnswered();
        call.get().findViewById(R.id.ibEndCall).performClick();
        await(() -> CallManager2.getInstance().areWeInCall() ? null : true);
        // Finished, it hears no later call's events.
        call.pause().stop().destroy();
    }

    @Test
    public void aGuestIsInvitedByEmailFromTheMeetingRoomCall() throws Exception {
        ActivityController<OutgoingCallActivity> call = inMeetingRoom("vera@conferencetest.example.com", "secret-v", "Vera", "Lynn");

        // More options, invite by e-mail: the guest's address, then send.
        call.get().findViewById(R.id.ibOptionMore).performClick();
        Dialog options = ShadowDialog.getLatestDialog();
        options.findViewById(ViewIds.llInviteEmail).performClick();
        // The invite dialog is picked from all shown dialogs by its email field rather than taken
        // as the latest one, and await polls until it is there.
        Dialog invite = await(() -> ShadowDialog.getShownDialogs().stream()
                .filter(shown -> shown.findViewById(ViewIds.idEmail) != null).findFirst().orElse(null));
        ((TextView) invite.findViewById(ViewIds.idEmail)).setText("guest@conferencetest.example.com");
        invite.findViewById(ViewIds.btnSendInvitation).performClick();

        // The guest's invitation holds the room's link.
        String link = await(() -> StartApp.sharedServer().callInvitation("guest@conferencetest.example.com"));
        assertEquals(CallManager2.getInstance().getOnlyCallModel().getConferenceLink(), link);
        assertTrue(link, link.endsWith("/room"));
        call.get().findViewById(R.id.ibEndCall).performClick();
        await(() -> CallManager2.getInstance().areWeInCall() ? null : true);
        call.pause().stop().destroy();
    }

    @Test
    public void theHostRemovesTheUserFromTheMeetingRoomCall() throws Exception {
        // Hal's own meeting room, started as CallLauncher.createMeetingRoom starts one.
        peers = new CallsTest();
        // Listening for newParticipant starts before the room does, so the app's user's join is
        // caught.
        CallsTest.Peer hal = peers.new Peer("hal@conferencetest.example.com", "secret-h", "Hal", "Foster");
        hal.listen("conference.newParticipant");
        // The friendly URL is first name, last name and user id joined by dots, the same string
        // later given to joinByLink. The returned ack supplies the conference id and the host's
        // own participant id.
        JSONObject started = startRoom(hal, "Hal Foster", "hal.foster." + hal.id);

        // Ida joins it by its link.
        StartApp.sharedServer().registerUser("ida@conferencetest.example.com", "secret-i", "Ida", "Noddack");
        CallsTest.signInForCalls("ida@conferencetest.example.com", "secret-i");
        ActivityController<OutgoingCallActivity> call = joinByLink("hal.foster." + hal.id);
        // The participantId in the host's newParticipant event is the app's user's id within the
        // conference, used below as the one to remove.
        String ida = await(() -> hal.event("conference.newParticipant")).getString("participantId");
        await(() -> CallManager2.getInstance().areWeInCall() ? true : null);

        // The host removes her: her side of the call ends and its screen closes.
        hal.emit("conference.removeParticipant", new JSONObject().put("conferenceId", started.getString("conferenceId"))
                .put("participantId", started.getString("participantId")).put("actioneeParticipantId", ida));
        // The removal names the conference, the host's participant id, and the joined user as
        // actionee. After it, the app's call must end and its screen must finish.
        await(() -> CallManager2.getInstance().areWeInCall() ? null : true);
        await(() -> call.get().isFinishing() ? true : null);
        call.pause().stop().destroy();
    }

    @Test
    public void theUserWaitsInAMeetingRoomWhoseHostIsNotThere() throws Exception {
        int ned = StartApp.sharedServer().registerUser("ned@conferencetest.example.com", "secret-n", "Ned", "Ludd");
        StartApp.sharedServer().registerUser("ora@conferencetest.example.com", "secret-o", "Ora", "Nadrich");
        CallsTest.signInForCalls("ora@conferencetest.example.com", "secret-o");
        // Nobody starts this room: the link names a registered user's room that was never started,
        // and the status line must say the user is alone.
        ActivityController<OutgoingCallActivity> call = joinByLink("ned.ludd." + ned);
        TextView status = call.get().findViewById(R.id.tvConnectionLost);
        await(() -> status.getText().toString().startsWith("Looks like you're the only one here.") ? true : null);
        call.get().findViewById(R.id.ibEndCall).performClick();
        await(() -> CallManager2.getInstance().areWeInCall() ? null : true);
        call.pause().stop().destroy();
    }

    @Test
    public void aLateJoinersCallTimerShowsHowLongTheCallHasRun() throws Exception {
        // Pam's meeting room, which Quin has joined: the call has begun.
        peers = new CallsTest();
        CallsTest.Peer pam = peers.new Peer("pam@conferencetest.example.com", "secret-p", "Pam", "Grier");
        pam.listen("conference.newParticipant");
        JSONObject started = startRoom(pam, "Pam Grier", "pam.grier." + pam.id);
        CallsTest.Peer quin = peers.new Peer("quin@conferencetest.example.com", "secret-q", "Quin", "Tate");
        quin.emit("conference.join", new JSONObject().put("conferenceId", started.getString("conferenceId")));
        await(() -> quin.event("conference.join.ack"));
        // began marks the moment the second participant joined, the point from which the call has
        // run.
        long began = System.currentTimeMillis();

        // Five seconds on, Rae joins by the link; Pam offers her the call. Her timer counts from the call's start.
        int rae = StartApp.sharedServer().registerUser("rae@conferencetest.example.com", "secret-r", "Rae", "Dawn");
        CallsTest.signInForCalls("rae@conferencetest.example.com", "secret-r");
        // Five seconds of real time pass before the third user joins, so a timer counting from the
        // call's start shows at least about that much.
        await(() -> System.currentTimeMillis() - began >= 5000 ? true : null);
        ActivityController<OutgoingCallActivity> call = joinByLink("pam.grier." + pam.id);
        // Scans every event the host recorded, taking element 1 of each as the payload, for the
        // one whose participant objectId is the joining user's id. Events about other participants
        // are passed over.
        JSONObject joined = await(() -> pam.events.stream().map(event -> (JSONObject) event[1])
                .filter(event -> event.optJSONObject("participant") != null && event.optJSONObject("participant").optInt("objectId") == rae).findFirst().orElse(null));
        // The host offers the call to that participant, giving its own participant id.
        pam.offer(joined, started.getString("participantId"));
        TextView timer = call.get().findViewById(R.id.txtCallStatusTime);
        // Waits for a mm:ss value other than 00:00. Zero-padded mm:ss strings compare in time
        // order, so "00:05".compareTo("00:04") > 0 passes while "00:03" would fail; the 00:04
        // bound leaves a second's slack under the five seconds waited.
        String shown = await(() -> timer.getText().toString().matches("\\d\\d:\\d\\d") && !"00:00".equals(timer.getText().toString()) ? timer.getText().toString() : null);
        assertTrue(shown, shown.compareTo("00:04") >= 0);
        call.get().findViewById(R.id.ibEndCall).performClick();
        await(() -> CallManager2.getInstance().areWeInCall() ? null : true);
        call.pause().stop().destroy();
    }

    @Test
    public void theCallsPeopleButtonShowsWhoWaitsForTheLockedRoom() throws Exception {
        ActivityController<OutgoingCallActivity> call = inMeetingRoom("wyn@conferencetest.example.com", "secret-w", "Wyn", "Hale");
        // The lock button's effect is polled on the call model until isLocked is true.
        call.get().findViewById(R.id.ibOptionLock).performClick();
        await(() -> CallManager2.getInstance().getOnlyCallModel().isLocked() ? true : null);

        // Zed opens the locked room and waits: the people button's dialog lists him, and its switch unlocks the room.
        peers = new CallsTest();
        CallsTest.Peer zed = peers.new Peer("zed@conferencetest.example.com", "secret-z", "Zed", "Amari");
        // The peer asks to enter the room with the app's user's profile id as entityId while the
        // room is locked.
        zed.emit("conference.room.join", new JSONObject().put("entityId", String.valueOf(ChatApplication.getInstance().getProfileUserId())).put("conferenceRoomType", 3));
        await(() -> zed.event("conference.room.join.ack"));
        call.get().findViewById(R.id.ibAddMembersInCall).performClick();
        // The people button opens a LockRoomDialog. Its waiting count must read one, and its
        // adapter's first waiting participant must carry the peer's full name.
        LockRoomDialog room = (LockRoomDialog) ShadowDialog.getLatestDialog();
        TextView waiting = room.getView().findViewById(ViewIds.txtWaitingNumber);
        await(() -> "Waiting (1)".contentEquals(waiting.getText()) ? true : null);
        assertEquals("Zed Amari", room.getAdapter().waitingParticipants.get(0).getName());
        // The switch in the same dialog unlocks the room, which is polled on the call model.
        room.getView().findViewById(ViewIds.svLockRoom).performClick();
        await(() -> CallManager2.getInstance().getOnlyCallModel().isLocked() ? null : true);
        call.get().findViewById(R.id.ibEndCall).performClick();
        await(() -> CallManager2.getInstance().areWeInCall() ? null : true);
        call.pause().stop().destroy();
    }

    /** A new user, signed in, in their own meeting room, started as its start button starts it; the call screen. */
    static ActivityController<OutgoingCallActivity> inMeetingRoom(String email, String password, String firstName, String lastName) throws Exception {
        // Registers and signs in the user for calls, then calls CallLauncher.createMeetingRoom
        // with an empty list. The started call intent is built into a set-up screen, and the
        // helper returns only once CallManager2 reports a call.
        StartApp.sharedServer().registerUser(email, password, firstName, lastName);
        CallsTest.signInForCalls(email, password);
        CallLauncher.createMeetingRoom(new ArrayList<>(), 0);
        ActivityController<OutgoingCallActivity> call = Robolectric.buildActivity(OutgoingCallActivity.class,
                await(() -> startedScreen(OutgoingCallActivity.class))).setup();
        await(() -> CallManager2.getInstance().areWeInCall() ? true : null);
        return call;
    }

    /** The other user's own meeting room, started as CallLauncher.createMeetingRoom starts one; the start's ack. */
    static JSONObject startRoom(CallsTest.Peer owner, String name, String friendlyUrl) throws Exception {
        // An empty conversation id, the meeting-room and owner flags, and the owner's friendly URL
        // in from mark this as the owner's own room. Callers read conferenceId and participantId
        // from the returned ack.
        CallModel room = new CallModel();
        room.setConversationId("");
        room.setCallType(CallType.Video);
        room.setMeetingRoom(true);
        room.setCallRoomOwner(true);
        room.setMultiparty(true);
        room.setFrom(new UserModel(name, "duser.jpg", "", owner.id, "", friendlyUrl, null));
        owner.emit("conference.start", ConferenceSocketClient.toJson(room));
        return await(() -> owner.event("conference.start.ack"));
    }

    /** The app's user opens a room link with the app and joins; the call screen. */
    static ActivityController<OutgoingCallActivity> joinByLink(String friendlyUrl) throws Exception {
        // The intent is explicit for JoinConferenceActivity and carries the room URL (base URL,
        // then friendly URL, then "/room") as its data. The join button is clicked on the started
        // activity, and the resulting call screen is set up and returned.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(StartApp.sharedServer().baseUrl() + friendlyUrl + "/room"),
                RuntimeEnvironment.getApplication(), JoinConferenceActivity.class);
        StartApp.start(link).findViewById(R.id.btnJoinConference).performClick();
        return Robolectric.buildActivity(OutgoingCallActivity.class, await(() -> startedScreen(OutgoingCallActivity.class))).setup();
    }

    @Test
    public void aWaitingUserIsLetIntoTheLockedMeetingRoom() throws Exception {
        peers = new CallsTest();
        CallsTest.Peer kay = peers.new Peer("kay@conferencetest.example.com", "secret-k", "Kay", "Hagan");
        // The host listens for lock changes, new waiting participants and new participants before
        // any of them can happen.
        kay.listen("conference.room.lockStatusChanged", "conference.room.newWaitingParticipant", "conference.newParticipant");
        JSONObject started = startRoom(kay, "Kay Hagan", "kay.hagan." + kay.id);
        // The host locks its room over the socket and waits for the lock change event, so the
        // app's user meets a locked room.
        kay.emit("conference.room.changeLockStatus", new JSONObject().put("conferenceId", started.getString("conferenceId"))
                .put("isConferenceLocked", true));
        await(() -> kay.event("conference.room.lockStatusChanged"));

        // Leo opens the link of the locked room: he waits, and the host hears of it.
        int leo = StartApp.sharedServer().registerUser("leo@conferencetest.example.com", "secret-l", "Leo", "Szilard");
        CallsTest.signInForCalls("leo@conferencetest.example.com", "secret-l");
        ActivityController<OutgoingCallActivity> call = joinByLink("kay.hagan." + kay.id);
        // The waiting participant from the host's event must carry the app's user's id. It is sent
        // back unchanged in acceptParticipant, together with the conference id and the host's
        // participant id.
        JSONObject waiting = await(() -> kay.event("conference.room.newWaitingParticipant")).getJSONObject("waitingParticipant");
        assertEquals(leo, waiting.getInt("objectId"));

        // The host lets him in: he joins the call.
        kay.emit("conference.room.acceptParticipant", new JSONObject().put("conferenceId", started.getString("conferenceId"))
                .put("participantId", started.getString("participantId")).put("waitingParticipant", waiting));
        // Once accepted, the host hears the app's user join with the id registerUser returned.
        JSONObject joined = await(() -> kay.event("conference.newParticipant"));
        assertEquals(leo, joined.getJSONObject("participant").getInt("objectId"));
        call.get().findViewById(R.id.ibEndCall).performClick();
        await(() -> CallManager2.getInstance().areWeInCall() ? null : true);
        call.pause().stop().destroy();
    }
}
