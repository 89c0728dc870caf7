package com.jalviria;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.content.ClipboardManager;
import android.content.Context;
import android.media.AudioManager;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import android.widget.ListView;
import android.widget.TextView;

import com.elrelix.calls_implementation.activities.IncomingCallActivity;
import com.elrelix.calls_implementation.activities.OutgoingCallActivity;
import com.elrelix.calls_implementation.activities.RequestCallPermissionActivity;
import com.jalviria.application.JalviRiaApplication;
import com.jalviria.ui.conference.join.JoinConferenceActivity;
import com.jalviria.ui.conversation.ChatWindowActivity;
import com.jalviria.ui.main.MainActivity;

import org.json.JSONArray;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowSettings;
import org.webrtc.MediaConstraints;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.SessionDescription;

import androidx.test.platform.app.InstrumentationRegistry;

import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.socket.client.Ack;
import io.socket.client.Socket;
import stubserver.ReplacementServer;
import stubserver.SdpStep;
import unnamed.AudioCallTrackManager;
import unnamed.CallLauncher;
import unnamed.CallManager;
import unnamed.CallManager2;
import unnamed.ChatApplication;
import unnamed.CallModel;
import unnamed.ConferenceSocketClient;
import unnamed.UserModel;
import unnamed.CallType;
import unnamed.LogoutHelper;
import unnamed.ViewIds;
import unnamed.ViewIds2;

import static com.jalviria.IncomingCallTest.startedScreen;
import static com.jalviria.StartAndSignInTest.await;
import static com.jalviria.StartAndSignInTest.findText;
import static com.jalviria.StartAndSignInTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Calls between the app's user and other users, each of whom talks to the replacement server
 * through its own socket.io client and REST calls, as the app would.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CallsTest {

    static ReplacementServer server;

    @BeforeClass
    public static void startServer() {
        server = StartApp.sharedServer();
    }

    final List<Socket> sockets = new CopyOnWriteArrayList<>();

    /** The call screens of the current test. */
    final List<ActivityController<?>> screens = new ArrayList<>();

    /**
     * Opens the call screen that an intent starts, as StartApp.start does; at the test's end it is
     * destroyed, as the system destroys a finished screen, so that it hears no later call's events.
     */
    Activity open(Intent intent) throws Exception {
        ShadowChoreographer.setPaused(true);
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        screens.add(screen);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return screen.get();
    }

    @Before
    @After
    public void signedOut() {
        for (Socket socket : sockets) {
            socket.close();
        }
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        LogoutHelper.logout((JalviRiaApplication) RuntimeEnvironment.getApplication());
    }

    /** Another user: an authorised socket that keeps every event it gets, and REST calls with its token. */
    final class Peer {
        final int id;
        final String token;
        final Socket socket;
        final List<Object[]> events = new CopyOnWriteArrayList<>();

        Peer(String email, String password, String firstName, String lastName) throws Exception {
            id = server.registerUser(email, password, firstName, lastName);
            token = server.accessToken(email, password);
            socket = StartApp.socket(server.socketIoEndpoint());
            sockets.add(socket);
            JSONObject authorize = new JSONObject().put("token", token);
            socket.on(Socket.EVENT_CONNECT, args -> socket.emit("client.authorize",
                    new Object[] {authorize, (Ack) ack -> events.add(new Object[] {"authorized", authorize})}));
            socket.connect();
            await(() -> event("authorized"));
        }

        /** The last event of that name (a socket.io event or an ack), or null. */
        JSONObject event(String name) {
            JSONObject found = null;
            for (Object[] event : events) {
                if (event[0].equals(name)) found = (JSONObject) event[1];
            }
            return found;
        }

        void listen(String... names) {
            for (String name : names) {
                socket.on(name, args -> events.add(new Object[] {name, args[0]}));
            }
        }

        /** Starts a one-to-one audio call in the conversation with the user, as the other's app does. */
        void ring(String conversationId, String name, int user, String userName) {
            CallModel call = new CallModel();
            call.setConversationId(conversationId);
            call.setCallType(CallType.Audio);
            call.setChat(true);
            call.setFrom(new UserModel(name, "duser.jpg", "", id, "", name.split(" ")[0].toLowerCase(), null));
            call.setParticipants(Collections.singletonList(new UserModel(userName, "duser.jpg", "", user, "", userName.split(" ")[0].toLowerCase(), null)));
            emit("conference.start", ConferenceSocketClient.toJson(call));
        }

        /** Emits with an ack kept under the event's name plus ".ack". */
        void emit(String name, JSONObject data) {
            socket.emit(name, new Object[] {data, (Ack) ack -> events.add(new Object[] {name + ".ack", ack.length > 0 && ack[0] instanceof JSONObject ? ack[0] : new JSONObject()})});
        }

        String rest(String method, String path, String json) throws Exception {
            HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
            connection.setRequestMethod(method);
            connection.setRequestProperty("Authorization", "Bearer " + token);
            if (json != null) {
                connection.setRequestProperty("Content-Type", "application/json");
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(json.getBytes(StandardCharsets.UTF_8));
                }
            }
            assertEquals(200, connection.getResponseCode());
            return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        }

        /** A peer connection of the WebRTC stand-in, as the other's app makes. */
        PeerConnection connection() {
            return PeerConnectionFactory.builder().createPeerConnectionFactory().createPeerConnection(new PeerConnection.RTCConfiguration(new ArrayList<>()),
                    (PeerConnection.Observer) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {PeerConnection.Observer.class}, (proxy, method, args) -> null));
        }

        /** Answers an offer as the other's app does. */
        void answer(JSONObject offer) throws Exception {
            PeerConnection connection = connection();
            connection.setRemoteDescription(new SdpStep(() -> {}), new SessionDescription(SessionDescription.Type.OFFER, offer.getJSONObject("sdp").getString("description")));
            connection.createAnswer(new SdpStep(sdp -> connection.setLocalDescription(new SdpStep(() -> {}), sdp)), new MediaConstraints());
            SessionDescription answer = await(connection::getLocalDescription);
            emit("conference.sendAnswer", new JSONObject().put("conferenceId", offer.getString("conferenceId")).put("participantId", offer.getString("toParticipantId"))
                    .put("toParticipantId", offer.getString("participantId")).put("sdp", new JSONObject().put("type", "ANSWER").put("description", answer.description)));
        }

        /** Makes the offer to one who joined the call (conference.newParticipant), as the other's app does, from its participant. */
        void offer(JSONObject joined, String participantId) throws Exception {
            PeerConnection connection = connection();
            connection.createOffer(new SdpStep(sdp -> connection.setLocalDescription(new SdpStep(() -> {}), sdp)), AudioCallTrackManager.offerConstraints(false));
            SessionDescription offer = await(connection::getLocalDescription);
            emit("conference.sendOffer", new JSONObject().put("conferenceId", joined.getString("conferenceId")).put("participantId", participantId)
                    .put("toParticipantId", joined.getString("participantId")).put("sdp", new JSONObject().put("type", "OFFER").put("description", offer.description)));
        }

        /** The one-to-one conversation with the user, with a first message in it. */
        String chatWith(int userId) throws Exception {
            String id = new JSONObject(rest("GET", "v1/conversations/types/0/object-types/0/objects/" + userId, null))
                    .getJSONObject("conversation").getString("id");
            rest("POST", "v1/conversations/" + id + "/messages",
                    "{\"id\":\"m-" + id + "\",\"clientMessageId\":\"m-" + id + "\",\"typeId\":0,\"content\":\"Call me\"}");
            return id;
        }
    }

    /**
     * The app ignores a hang-up until the server has answered the call's start (CallManager.readyForCall); its own
     * 5-second timer also sets that flag, so the answer is seen by the conference id it gives the call.
     */
    static void awaitStartAnswered() throws InterruptedException {
        await(() -> CallManager.getInstance().readyForCall && CallManager2.getInstance().getOnlyCallModel() != null
                && CallManager2.getInstance().getOnlyCallModel().getConferenceId() != null ? true : null);
    }

    /** Signs the app's user in and waits for the app's signalling socket. */
    static MainActivity signInForCalls(String email, String password) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        MainActivity main = signIn(email, password);
        StartAndSignInTest.awaitSocketAuthorized();
        return main;
    }

    /** The app's user accepts the other user's contact request and opens the chat with them. */
    static ChatWindowActivity openChatWithNewContact(Peer other, int userId, String email, String password, String name) throws Exception {
        other.rest("POST", "rest/v1.1/requests", "{\"idUserSender\":" + userId + ",\"typeOfAction\":1,\"accept\":true}");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        MainActivity main = signIn(email, password);
        StartAndSignInTest.awaitSocketAuthorized();
        main.viewPager.setCurrentItem(2);
        ChatAndContactsTest.acceptRequest(main, name);
        await(() -> ChatAndContactsTest.contactRow(main, name)).performClick();
        return (ChatWindowActivity) StartApp.start(await(() -> shadowOf(main).getNextStartedActivity()));
    }

    /**
     * The app's user (a new contact of the other user) starts a video call from their chat with
     * CallLauncher, as the chat's video call button does; the other user answers it.
     */
    OutgoingCallActivity answeredCall(Peer other, String email, String password, String firstName, String lastName, String name) throws Exception {
        other.listen("conference.incoming", "conference.newOffer", "conference.ended");
        int user = server.registerUser(email, password, firstName, lastName);
        ChatWindowActivity chat = openChatWithNewContact(other, user, email, password, name);
        await(() -> chat.getConversationDetails().getContact());
        CallLauncher.startIndividualCall(chat.getConversationDetails(), CallType.Video);
        OutgoingCallActivity screen = (OutgoingCallActivity) open(await(() -> startedScreen(OutgoingCallActivity.class)));

        JSONObject incoming = await(() -> other.event("conference.incoming"));
        assertEquals(chat.getConversationId(), incoming.getString("conversationId"));
        assertEquals(firstName + " " + lastName, incoming.getJSONObject("from").getString("name"));
        other.emit("conference.join", new JSONObject().put("conferenceId", incoming.getString("conferenceId"))
                .put("participantId", incoming.getString("participantId")));
        JSONObject offer = await(() -> other.event("conference.newOffer"));
        assertEquals(incoming.getString("participantId"), offer.getString("toParticipantId"));
        return screen;
    }

    @Test
    public void anOutgoingVideoCallIsAnsweredByTheOtherUser() throws Exception {
        Peer jack = new Peer("jack@calls.example.com", "secret-j", "Jack", "Reed");
        OutgoingCallActivity screen = answeredCall(jack, "ivy@calls.example.com", "secret-i", "Ivy", "Baker", "Jack Reed");
        assertTrue(jack.event("conference.newOffer").getJSONObject("sdp").toString().contains("m=video"));

        screen.findViewById(R.id.ibEndCall).performClick();
        await(() -> jack.event("conference.ended"));
    }

    @Test
    public void aCallMadeAndEndedIsFollowedByAnIncomingCallThatIsAnswered() throws Exception {
        Peer rex = new Peer("rex@calls.example.com", "secret-r", "Rex", "Harrison");
        OutgoingCallActivity screen = answeredCall(rex, "uma@calls.example.com", "secret-u", "Uma", "Thurman", "Rex Harrison");
        // Ended, the call's reset connects the app's socket again: its log tells each authorisation.
        List<String> log = new CopyOnWriteArrayList<>();
        CallManager.getInstance().connectionService.getLogSubject().subscribe(log::add);
        screen.findViewById(R.id.ibEndCall).performClick();
        await(() -> log.size() == 2 && !CallManager2.getInstance().areWeInCall() ? true : null);

        // Rex calls back: answered, the call goes on (the app answers his offer), as with no call before it.
        rex.listen("conference.newParticipant", "conference.newAnswer");
        rex.ring(rex.event("conference.incoming").getString("conversationId"), "Rex Harrison", ChatApplication.getInstance().getProfileUserId(), "Uma Thurman");
        IncomingCallActivity ringing = (IncomingCallActivity) open(await(() -> startedScreen(IncomingCallActivity.class)));
        ringing.findViewById(ViewIds.ibIncomingAccept).performClick();
        screen = (OutgoingCallActivity) open(await(() -> startedScreen(OutgoingCallActivity.class)));
        rex.offer(await(() -> rex.event("conference.newParticipant")), rex.event("conference.start.ack").getString("participantId"));
        await(() -> rex.event("conference.newAnswer"));
        assertTrue(CallManager2.getInstance().areWeInCall());
        screen.findViewById(R.id.ibEndCall).performClick();
        await(() -> CallManager2.getInstance().areWeInCall() ? null : true);
    }

    @Test
    public void theCallScreensControlsReachTheOtherSide() throws Exception {
        Peer max = new Peer("max@calls.example.com", "secret-m", "Max", "Planck");
        max.listen("conference.participantStreamsToggled", "conference.room.lockStatusChanged");
        OutgoingCallActivity screen = answeredCall(max, "nina@calls.example.com", "secret-n", "Nina", "Simone", "Max Planck");

        // The speaker button first folds the extra controls away, then turns the speaker on or off.
        AudioManager audio = (AudioManager) screen.getSystemService(Context.AUDIO_SERVICE);
        boolean speakerOn = audio.isSpeakerphoneOn();
        View speaker = screen.findViewById(R.id.ibToggleSpeaker);
        speaker.performClick();
        assertFalse(screen.isControllerVisible());
        speaker.performClick();
        assertEquals(!speakerOn, audio.isSpeakerphoneOn());

        // Switch camera: the preview's mirror follows the camera.
        boolean mirrored = screen.isLocalMirrored();
        screen.findViewById(R.id.ivSwitchCam).performClick();
        assertEquals(!mirrored, screen.isLocalMirrored());

        // A tap on the call area folds the title away, the next brings it back, five seconds later it folds again.
        View area = screen.findViewById(R.id.scalableLayout);
        View title = screen.findViewById(R.id.titleLayout);
        area.performClick();
        assertEquals(ConstraintSet.PARENT_ID, ((ConstraintLayout.LayoutParams) title.getLayoutParams()).bottomToTop);
        area.performClick();
        assertEquals(ConstraintSet.UNSET, ((ConstraintLayout.LayoutParams) title.getLayoutParams()).bottomToTop);
        await(() -> ((ConstraintLayout.LayoutParams) title.getLayoutParams()).bottomToTop == ConstraintSet.PARENT_ID ? true : null);

        // The microphone, on at first, is muted by the first tap; then the camera: a second later the other side hears of both.
        View mic = screen.findViewById(R.id.ibToggleMic);
        assertFalse(mic.isSelected());
        mic.performClick();
        assertTrue(mic.isSelected() && audio.isMicrophoneMute());
        screen.findViewById(R.id.ibToggleCamera).performClick();
        JSONObject toggled = await(() -> max.event("conference.participantStreamsToggled"));
        assertFalse(toggled.getBoolean("isAudio"));
        assertEquals(screen.findViewById(R.id.ibToggleCamera).isSelected(), toggled.getBoolean("isVideo"));
        // The camera's toggle turns the call's own video off and on, whatever the microphone.
        mic.performClick();
        View camera = screen.findViewById(R.id.ibToggleCamera);
        for (int tap = 0; tap < 2; tap++) {
            camera.performClick();
            assertEquals(camera.isSelected(), CallManager.getInstance().callController.localVideoTrack.enabled());
        }

        // Lock the room: everyone in the call hears of it, and the screen shows it.
        screen.findViewById(R.id.ibOptionLock).performClick();
        assertTrue(await(() -> max.event("conference.room.lockStatusChanged")).getBoolean("isConferenceLocked"));
        await(() -> CallManager2.getInstance().getOnlyCallModel().isLocked() ? true : null);

        // More options: the room link, generated for this call, goes to the clipboard.
        screen.findViewById(R.id.ibOptionMore).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(ViewIds.llCopyLink).performClick();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        String link = await(() -> clipboard.hasPrimaryClip() ? clipboard.getPrimaryClip().getItemAt(0).getText().toString() : null);
        assertTrue(link, link.endsWith("/room"));

        // Minimize: the call goes on in a small view over other apps; tapping it opens the call screen again.
        ShadowSettings.setCanDrawOverlays(true);
        screen.findViewById(R.id.ivMinimizeCall).performClick();
        assertTrue(screen.isFinishing());
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(screen);
        View minimized = await(() -> CallManager.getInstance().overlayView);
        minimized.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        minimized.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1, 1, 0));
        screen = (OutgoingCallActivity) open(await(() -> startedScreen(OutgoingCallActivity.class)));

        screen.findViewById(R.id.ibEndCall).performClick();
        await(() -> max.event("conference.ended"));
        // The app ends its side of the call on the main thread: let it finish before the sign-out, or
        // its teardown runs in the next test's session.
        await(() -> CallManager2.getInstance().areWeInCall() ? null : true);
    }

    @Test
    public void aDirectCallThatTheOtherSideAddsSomeoneToBecomesAGroupCall() throws Exception {
        Peer ole = new Peer("ole@calls.example.com", "secret-o", "Ole", "Romer");
        Peer pia = new Peer("pia@calls.example.com", "secret-p", "Pia", "Zadora");
        pia.listen("conference.incoming");
        OutgoingCallActivity screen = answeredCall(ole, "quin@calls.example.com", "secret-q", "Quin", "Fabray", "Ole Romer");
        assertEquals(View.GONE, screen.findViewById(R.id.ibOptionLock).getVisibility());

        // Ole invites Pia: the call becomes a group call, named after its people, with the room's lock and options.
        JSONObject incoming = ole.event("conference.incoming");
        ole.emit("conference.inviteParticipants", new JSONObject().put("conferenceId", incoming.getString("conferenceId"))
                .put("participantId", incoming.getString("participantId"))
                .put("participants", new JSONArray().put(new JSONObject().put("objectId", pia.id).put("name", "Pia Zadora"))));
        assertTrue(await(() -> pia.event("conference.incoming")).getBoolean("isMultiparty"));
        TextView title = screen.findViewById(R.id.txtTitle);
        await(() -> "Quin Fabray, Ole Romer, Pia Zadora".contentEquals(title.getText()) ? true : null);
        assertTrue(CallManager2.getInstance().getOnlyCallModel().isMultiparty());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ibOptionLock).getVisibility());
        screen.findViewById(R.id.ibEndCall).performClick();
        await(() -> CallManager2.getInstance().areWeInCall() ? null : true);
    }

    @Test
    public void aWiredHeadsetHoldsTheCallsAudioUntilItIsUnplugged() throws Exception {
        Peer ada = new Peer("ada@calls.example.com", "secret-a", "Ada", "Yonath");
        OutgoingCallActivity screen = answeredCall(ada, "eve@calls.example.com", "secret-e", "Eve", "Curie", "Ada Yonath");
        AudioManager audio = (AudioManager) screen.getSystemService(Context.AUDIO_SERVICE);
        View speaker = screen.findViewById(R.id.ibToggleSpeaker);

        // Plugged in, the headset takes the audio: the speaker button is locked.
        audio.setWiredHeadsetOn(true);
        audio.setSpeakerphoneOn(false);
        screen.sendBroadcast(new Intent(AudioManager.ACTION_HEADSET_PLUG).putExtra("state", 1));
        await(() -> speaker.isEnabled() ? null : true);

        // Unplugged, the call goes to the speaker and the button is free again.
        audio.setWiredHeadsetOn(false);
        screen.sendBroadcast(new Intent(AudioManager.ACTION_HEADSET_PLUG).putExtra("state", 0));
        await(() -> audio.isSpeakerphoneOn() ? true : null);
        assertTrue(speaker.isEnabled() && speaker.isSelected());
        screen.findViewById(R.id.ibEndCall).performClick();
        await(() -> CallManager2.getInstance().areWeInCall() ? null : true);
    }

    @Test
    public void aCallGoesOnAfterTheServerDropsTheConnection() throws Exception {
        Peer gus = new Peer("gus@calls.example.com", "secret-g", "Gus", "Grissom");
        OutgoingCallActivity screen = answeredCall(gus, "val@calls.example.com", "secret-v", "Val", "Fitch", "Gus Grissom");
        gus.answer(gus.event("conference.newOffer"));
        TextView timer = screen.findViewById(R.id.txtCallStatusTime);
        await(() -> timer.getText().toString().matches("\\d\\d:\\d\\d") ? true : null);

        // The server drops the app's socket: the screen says so; connected again, the notice goes, the app
        // rejoins the call (conference.participantReconnect) and offers it to the other side anew.
        TextView lost = screen.findViewById(R.id.tvConnectionLost);
        int user = ChatApplication.getInstance().getProfileUserId();
        server.disconnectUser(user);
        await(() -> "Connection lost.\nTrying to reconnect.".equals(lost.getText().toString()) ? true : null);
        await(() -> server.isOnline(user) && lost.getVisibility() == View.GONE ? true : null);
        await(() -> gus.events.stream().filter(event -> event[0].equals("conference.newOffer")).count() == 2 ? true : null);
        assertTrue(CallManager2.getInstance().areWeInCall());

        screen.findViewById(R.id.ibEndCall).performClick();
        await(() -> CallManager2.getInstance().areWeInCall() ? null : true);
    }

    @Test
    public void aRingingCallIsDeclinedWithAQuickReply() throws Exception {
        Peer kim = new Peer("kim@calls.example.com", "secret-k", "Kim", "Novak");
        kim.listen("conference.ringing", "conference.participantDeclined", "conversation.newMessage");
        int lee = server.registerUser("lee@calls.example.com", "secret-l", "Lee", "Miller");
        String conversationId = kim.chatWith(lee);
        signInForCalls("lee@calls.example.com", "secret-l");

        kim.ring(conversationId, "Kim Novak", lee, "Lee Miller");
        await(() -> kim.event("conference.ringing"));
        IncomingCallActivity ringing = (IncomingCallActivity) open(await(() -> startedScreen(IncomingCallActivity.class)));

        ringing.findViewById(ViewIds.txtQuickMessage).performClick();
        ListView replies = ringing.findViewById(R.id.list);
        replies.performItemClick(replies.getAdapter().getView(1, null, replies), 1, 1);
        ringing.findViewById(ViewIds.send).performClick();

        JSONObject declined = await(() -> kim.event("conference.participantDeclined"));
        assertEquals(kim.event("conference.start.ack").getString("conferenceId"), declined.getString("conferenceId"));
        JSONObject reply = await(() -> kim.event("conversation.newMessage"));
        assertEquals(conversationId, reply.getString("conversationId"));
        assertEquals("I&#39;ll call you right back.", reply.getJSONObject("message").getString("content"));
        assertTrue(ringing.isFinishing());
    }

    @Test
    public void aCallRingingWithoutTheMicrophoneFirstAsksForIt() throws Exception {
        Peer ray = new Peer("ray@calls.example.com", "secret-r", "Ray", "Dolby");
        int sue = server.registerUser("sue@calls.example.com", "secret-s", "Sue", "Lyon");
        String conversationId = ray.chatWith(sue);
        signInForCalls("sue@calls.example.com", "secret-s");
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        ray.ring(conversationId, "Ray Dolby", sue, "Sue Lyon");

        // The app asks for the microphone and camera first; given, the call rings.
        Activity asking = open(await(() -> startedScreen(RequestCallPermissionActivity.class)));
        ShadowActivity.PermissionsRequest request = shadowOf(asking).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        asking.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {0, 0});
        IncomingCallActivity ringing = (IncomingCallActivity) open(await(() -> startedScreen(IncomingCallActivity.class)));
        assertEquals("Ray Dolby", ((TextView) ringing.findViewById(ViewIds.txtIncomingUser)).getText().toString());
        ringing.findViewById(ViewIds.endCall).performClick();
        await(() -> CallManager2.getInstance().areWeInCall() ? null : true);
    }

    @Test
    public void aMeetingRoomIsJoinedByItsLink() throws Exception {
        // Pat's own meeting room, started as CallLauncher.createMeetingRoom starts one.
        Peer pat = new Peer("pat@calls.example.com", "secret-p", "Pat", "Smith");
        pat.listen("conference.newParticipant");
        CallModel room = new CallModel();
        room.setConversationId("");
        room.setCallType(CallType.Video);
        room.setMeetingRoom(true);
        room.setCallRoomOwner(true);
        room.setMultiparty(true);
        room.setFrom(new UserModel("Pat Smith", "duser.jpg", "", pat.id, "", "pat.smith." + pat.id, null));
        pat.emit("conference.start", ConferenceSocketClient.toJson(room));
        String conferenceId = await(() -> pat.event("conference.start.ack")).getString("conferenceId");

        int olga = server.registerUser("olga@calls.example.com", "secret-o", "Olga", "Petrova");
        signInForCalls("olga@calls.example.com", "secret-o");
        // Pat's room link, opened with the app.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(server.baseUrl() + "pat.smith." + pat.id + "/room"),
                RuntimeEnvironment.getApplication(), JoinConferenceActivity.class);
        JoinConferenceActivity join = (JoinConferenceActivity) StartApp.start(link);
        join.findViewById(R.id.btnJoinConference).performClick();

        OutgoingCallActivity screen = (OutgoingCallActivity) open(await(() -> startedScreen(OutgoingCallActivity.class)));
        JSONObject joined = await(() -> pat.event("conference.newParticipant"));
        assertEquals(conferenceId, joined.getString("conferenceId"));
        assertEquals(olga, joined.getJSONObject("participant").getInt("objectId"));
        assertTrue(join.isFinishing());
        screen.findViewById(R.id.ibEndCall).performClick();
    }
}
