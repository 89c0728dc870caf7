package com.jalviria;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.media.AudioManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.elrelix.calls_implementation.activities.IncomingCallActivity;
import com.elrelix.calls_implementation.activities.OutgoingCallActivity;
import com.elrelix.calls_implementation.views.AddHelloInCallView;
import com.elrelix.calls_implementation.views.HelloConferenceControlView;
import com.elrelix.calls_implementation.views.LockRoomView;
import com.elrelix.calls_implementation.views.OutgoingSecurityCamView;
import com.jalviria.ui.main.hello.HelloMessengerFragment;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.webrtc.AudioTrack;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import hellodevice.HelloStandIn;
import io.socket.client.Ack;
import io.socket.client.Socket;
import io.socket.thread.EventThread;
import stubserver.ReplacementServer;
import unnamed.CallManager;
import unnamed.CallManager2;
import unnamed.ChatApplication;
import unnamed.SessionPreferences;
import unnamed.UserModel;
import unnamed.ViewIds;

import static com.jalviria.IncomingCallTest.startedScreen;
import static com.jalviria.StartAndSignInTest.await;
import static com.jalviria.StartAndSignInTest.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Calls and the user's HELLO; the call moves elsewhere: answered on the user's other device while ringing here; transferred to the user's HELLO and taken back; a conference on the user's HELLO, run from its control view. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CallElsewhereTest {

    static ReplacementServer server;

    @BeforeClass
    public static void startServer() {
        CallsTest.startServer();
        server = StartApp.sharedServer();
    }

    /** The other users' sockets and the call screens of the current test. */
    final CallsTest peers = new CallsTest();

    @Before
    @After
    public void signedOut() throws InterruptedException {
        peers.signedOut();
        // After a call the app opens a new socket, and the server sends it the user's HELLOs again
        // (helloDevice.update), which the app hands its screens through EventBus's main-thread
        // poster. Robolectric drops the main looper's messages between tests, and a dropped poster
        // message leaves EventBus waiting for it: no main-thread event reached a later class. The
        // sign-out closed the socket on its event thread; what it delivered before runs here.
        CountDownLatch closed = new CountDownLatch(1);
        EventThread.nextTick(closed::countDown);
        closed.await(20, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aRingingCallAnsweredOnTheUsersOtherDeviceStopsRingingHere() throws Exception {
        CallsTest.Peer ken = peers.new Peer("ken@callelsewheretest.example.com", "secret-k", "Ken", "Thompson");
        ken.listen("conference.ringing", "conference.newParticipant");
        int uma = server.registerUser("uma@callelsewheretest.example.com", "secret-u", "Uma", "Ray");
        String conversationId = ken.chatWith(uma);
        CallsTest.signInForCalls("uma@callelsewheretest.example.com", "secret-u");

        // Her other device: a second socket signed in as her, which hears the call too.
        Socket other = StartApp.socket(server.socketIoEndpoint());
        peers.sockets.add(other);
        JSONObject[] incoming = new JSONObject[2];
        other.on("conference.incoming", args -> incoming[0] = (JSONObject) args[0]);
        JSONObject authorize = new JSONObject().put("token", server.accessToken("uma@callelsewheretest.example.com", "secret-u"));
        other.on(Socket.EVENT_CONNECT, args -> other.emit("client.authorize", new Object[] {authorize, (Ack) ack -> incoming[1] = authorize}));
        other.connect();
        await(() -> incoming[1]);

        ken.ring(conversationId, "Ken Thompson", uma, "Uma Ray");
        IncomingCallActivity ringing = (IncomingCallActivity) peers.open(await(() -> startedScreen(IncomingCallActivity.class)));
        JSONObject rung = await(() -> incoming[0]);

        // She answers on the other device: the phone stops ringing and leaves the call.
        other.emit("conference.join", new JSONObject().put("conferenceId", rung.getString("conferenceId"))
                .put("participantId", rung.getString("participantId")));
        await(() -> ken.event("conference.newParticipant"));
        await(() -> CallManager2.getInstance().areWeInCall() ? null : true);
        await(() -> ringing.isFinishing() ? true : null);
    }

    @Test
    public void aCallIsTransferredToTheUsersHello() throws Exception {
        CallsTest.Peer ann = peers.new Peer("ann@callelsewheretest.example.com", "secret-a", "Ann", "Druyan");
        OutgoingCallActivity screen = peers.answeredCall(ann, "carl@callelsewheretest.example.com", "secret-c", "Carl", "Sagan", "Ann Druyan");
        HelloStandIn den = new HelloStandIn(server, 2);
        den.setUp(ChatApplication.getInstance().getProfileUserId(), "Den", "console-ce");
        await(() -> SessionPreferences.getHelloDevices().isEmpty() ? null : true);

        // More options, transfer to HELLO, the HELLO picked: it takes the call, the phone holds it no more.
        screen.findViewById(R.id.ibOptionMore).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(ViewIds.llTransferCall).performClick();
        AlertDialog picker = await(() -> {
            AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
            return latest != null && latest.isShowing() && "Transfer call to".contentEquals(shadowOf(latest).getTitle()) ? latest : null;
        });
        shadowOf(picker).clickOnItem(0);
        await(() -> den.received.contains("conference.helloDevice.transfer") ? true : null);
        await(() -> CallManager2.getInstance().isCallActiveInThisClient() ? null : true);
        assertTrue(CallManager2.getInstance().areWeInCall());
        await(() -> findText(screen.getWindow().getDecorView(), "Call is on Hello."));
        assertEquals(CallManager2.getInstance().getOnlyCallModel().getConferenceId(), ann.event("conference.incoming").getString("conferenceId"));


        // The transfer button takes the call back to the phone.
        screen.findViewById(R.id.ibTransferCall).performClick();
        await(() -> den.received.contains("conference.helloDevice.transferBack") ? true : null);
        assertTrue(CallManager2.getInstance().isCallActiveInThisClient());
        await(() -> screen.findViewById(R.id.tvConnectionLost).getVisibility() == View.GONE ? true : null);

        screen.findViewById(R.id.ibEndCall).performClick();
        await(() -> CallManager2.getInstance().areWeInCall() ? null : true);
    }

    @Test
    public void aVideoCallOnTheUsersHelloConnectsIt() throws Exception {
        int eve = server.registerUser("eve@callelsewheretest.example.com", "secret-e", "Eve", "Curie");
        HelloStandIn hall = new HelloStandIn(server, 2);
        hall.setUp(eve, "Hall", "console-ch");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        HelloMessengerFragment tab = HelloTabTest.helloTab("eve@callelsewheretest.example.com", "secret-e");

        // Direct HELLO Video rings on the HELLO; picked up there, it joins, answers the phone's offer, and the screen shows it connected.
        HelloTabTest.row(tab.fragmentHolder, "Direct HELLO Video").performClick();
        OutgoingCallActivity screen = (OutgoingCallActivity) peers.open(await(() -> startedScreen(OutgoingCallActivity.class)));
        CallsTest.awaitStartAnswered();
        await(() -> hall.incoming);
        hall.pickUp();
        UserModel connected = await(() -> CallManager2.getInstance().getOnlyCallModel().getParticipants().stream()
                .filter(p -> p.getObjectId() == hall.id && p.getState() == 3).findFirst().orElse(null));
        assertEquals("Hall", connected.getName());
        // Connected, the call's timer counts.
        await(() -> ((TextView) screen.findViewById(R.id.txtCallStatusTime)).getText().toString().matches("00:0[2-9]") ? true : null);

        screen.findViewById(R.id.ibEndCall).performClick();
        await(() -> CallManager2.getInstance().areWeInCall() ? null : true);
    }

    @Test
    public void aConferenceStartedOnTheUsersHelloRunsFromItsControlView() throws Exception {
        int fay = server.registerUser("fay@callelsewheretest.example.com", "secret-f", "Fay", "Ott");
        HelloStandIn nook = new HelloStandIn(server, 2);
        nook.setUp(fay, "Nook", "console-hc");
        HelloMessengerFragment tab = HelloTabTest.helloTab("fay@callelsewheretest.example.com", "secret-f");

        // Start HELLO Call: the HELLO starts a conference; its control view shows, and with no one in it yet opens the call's options.
        HelloTabTest.row(tab.fragmentHolder, "Start HELLO Call").performClick();
        HelloConferenceControlView control = await(() -> CallManager.getInstance().helloControlView);
        await(() -> control.ibToggleMic.isEnabled() && CallManager.getInstance().callOptionsView != null
                && CallManager.getInstance().callOptionsView.isAttachedToWindow() ? true : null);
        control.ibToggleMic.performClick();
        await(() -> nook.received.contains("conference.helloDevice.toggleMyStreams") ? true : null);

        // Options, add people: the user ticked is called into the HELLO's conference.
        CallsTest.Peer lea = peers.new Peer("lea@callelsewheretest.example.com", "secret-l", "Lea", "Quimby");
        lea.listen("conference.incoming");
        CallManager.getInstance().callOptionsView.findViewById(ViewIds.llAddSolaborateUsers).performClick();
        AddParticipantsTest.pick("Quimby", "Lea Quimby");
        assertEquals(CallManager2.getInstance().getHelloConferenceModel().getConferenceId(),
                await(() -> lea.event("conference.incoming")).getString("conferenceId"));

        // Lock: the lock view's switch locks the HELLO's room; one who opens it waits, and the control view counts them.
        control.ibOptionLock.performClick();
        await(() -> CallManager.getInstance().lockRoomView).svLockRoom.performClick();
        await(() -> CallManager2.getInstance().getHelloConferenceModel().isLocked() ? true : null);
        CallsTest.Peer gus = peers.new Peer("gus@callelsewheretest.example.com", "secret-g", "Gus", "Ott");
        gus.emit("conference.room.join", new JSONObject().put("entityId", String.valueOf(nook.id)).put("conferenceRoomType", 2));
        await(() -> control.txtWaitingNumber.getVisibility() == View.VISIBLE && "1".contentEquals(control.txtWaitingNumber.getText()) ? true : null);

        // The lock view again lists him: "Accept all" lets him in; one who comes to wait after that is turned away by "Decline all".
        gus.listen("conference.room.accepted");
        LockRoomView lock = CallManager.getInstance().lockRoomView;
        lock.findViewById(ViewIds.btnBack).performClick();
        // ButterKnife drops a tap that comes before its last one's re-enabling has run: tapped again until it opens.
        LockRoomView list = await(() -> {
            if (CallManager.getInstance().lockRoomView == lock) control.ibOptionLock.performClick();
            LockRoomView now = CallManager.getInstance().lockRoomView;
            return now != lock && now.waitingAdapter != null ? now : null;
        });
        list.findViewById(ViewIds.txtAcceptAll).performClick();
        await(() -> gus.event("conference.room.accepted"));
        await(() -> list.waitingAdapter.getItemCount() == 0 ? true : null);
        CallsTest.Peer una = peers.new Peer("una@callelsewheretest.example.com", "secret-u", "Una", "Ott");
        una.listen("conference.room.declined");
        una.emit("conference.room.join", new JSONObject().put("entityId", String.valueOf(nook.id)).put("conferenceRoomType", 2));
        await(() -> list.waitingAdapter.getItemCount() == 1 ? true : null);
        list.findViewById(ViewIds.txtDeclineAll).performClick();
        await(() -> una.event("conference.room.declined"));

        // Minimized, the view goes; the HELLO's tile, now "Return to call", opens it again; End takes the HELLO out of it.
        control.findViewById(ViewIds.ivMinimizeCall).performClick();
        await(() -> CallManager.getInstance().helloControlView == null ? true : null);
        HelloTabTest.row(tab.fragmentHolder, "Return to call").performClick();
        HelloConferenceControlView again = await(() -> CallManager.getInstance().helloControlView);
        assertTrue(CallManager2.getInstance().getHelloConferenceModel().isLocked());
        again.findViewById(ViewIds.ibEndCall).performClick();
        await(() -> nook.received.contains("conference.helloDevice.leave") ? true : null);
        assertNull(CallManager.getInstance().helloControlView);
    }

    @Test
    public void aHelloAddedFromTheCallsOptionsJoinsIt() throws Exception {
        CallsTest.Peer bob = peers.new Peer("bob@callelsewheretest.example.com", "secret-b", "Bob", "Kahn");
        OutgoingCallActivity screen = peers.answeredCall(bob, "dee@callelsewheretest.example.com", "secret-d", "Dee", "Hock", "Bob Kahn");
        HelloStandIn hearth = new HelloStandIn(server, 2);
        hearth.setUp(ChatApplication.getInstance().getProfileUserId(), "Hearth", "console-ah");
        await(() -> SessionPreferences.getHelloDevices().isEmpty() ? null : true);

        // More options, add HELLO: the HELLO picked and Done ring it; picked up there, it joins the call.
        screen.findViewById(R.id.ibOptionMore).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(ViewIds.llAddHelloInCall).performClick();
        AddHelloInCallView add = await(() -> CallManager.getInstance().addHelloView);
        await(() -> findText(add, "Hearth")).performClick();
        add.findViewById(ViewIds.btnDone).performClick();
        await(() -> hearth.incoming);
        hearth.pickUp();
        await(() -> CallManager2.getInstance().getOnlyCallModel().getParticipants().stream()
                .filter(p -> p.getObjectId() == hearth.id && p.getState() == 3).findFirst().orElse(null));

        screen.findViewById(R.id.ibEndCall).performClick();
        await(() -> CallManager2.getInstance().areWeInCall() ? null : true);
    }

    @Test
    public void theHellosCameraFeedShowsItAndCapturesAFrame() throws Exception {
        int ida = server.registerUser("ida@callelsewheretest.example.com", "secret-i", "Ida", "Noddack");
        HelloStandIn porch = new HelloStandIn(server, 2);
        porch.setUp(ida, "Porch", "console-cp");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        HelloMessengerFragment tab = HelloTabTest.helloTab("ida@callelsewheretest.example.com", "secret-i");

        // Camera Feed: the HELLO takes it at once as a camera does, and its camera's track reaches the feed's view.
        HelloTabTest.row(tab.fragmentHolder, "Camera Feed").performClick();
        OutgoingSecurityCamView feed = await(() -> CallManager.getInstance().securityCamView);
        await(() -> feed.remoteVideoTrack);
        assertEquals("Porch", feed.txtScreenSecurityRoomName.getText().toString());

        // The capture button saves the frame as a PNG under Pictures/HELLO Messenger.
        feed.screenCapture.performClick();
        await(() -> "Screen captured!".equals(ShadowToast.getTextOfLatestToast()) ? true : null);
        File[] shots = new File(Environment.getExternalStorageDirectory(), "Pictures/HELLO Messenger").listFiles();
        assertTrue(shots[0].getName().endsWith(".png") && shots[0].length() > 0);

        // The user's microphone, muted for the feed, is turned on; the HELLO's sound is turned off.
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        boolean muted = audio.isMicrophoneMute();
        feed.localMicButton.performClick();
        assertEquals(!muted, audio.isMicrophoneMute());
        AudioTrack sound = await(() -> feed.remoteAudioTrack);
        feed.remoteMicButton.performClick();
        assertFalse(sound.enabled());

        // Minimize ends the feed (the looper first lets ButterKnife take a next click).
        shadowOf(Looper.getMainLooper()).idle();
        feed.screenSecurityMinimize.performClick();
        await(() -> CallManager2.getInstance().areWeInCall() ? null : true);
    }
}
