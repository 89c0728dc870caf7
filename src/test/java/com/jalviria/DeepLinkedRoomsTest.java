/*
 * Robolectric tests that hand an install-referrer string to the referrer receiver, sign in on the
 * login screen that follows, press Join on the room screen opened after sign-in, and then check
 * that the remote side sees a new participant. Socket peers built from CallsTest stand in for
 * other users' phones, and the shared stub server holds the users, conversations and calls. Each
 * test ends by pressing the end button on the outgoing-call screen and waiting until the call
 * manager reports no call. A before-and-after hook closes the sockets of the current peers and
 * logs out, so each test starts signed out.
 */
package com.jalviria;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import com.elrelix.calls_implementation.activities.OutgoingCallActivity;
import com.jalviria.application.JalviRiaApplication;
import com.jalviria.application.ReferrerBroadcastReceiver;
import com.jalviria.ui.conference.join.JoinConferenceActivity;
import com.jalviria.ui.login.email.LoginActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.util.Collections;

import hellodevice.HelloStandIn;
import io.socket.client.Socket;

import unnamed.CallManager;
import unnamed.CallManager2;
import unnamed.CallModel;
import unnamed.CallType;
import unnamed.ConferenceSocketClient;
import unnamed.LogoutHelper;
import unnamed.UserModel;

import static com.jalviria.IncomingCallTest.startedScreen;
import static com.jalviria.StartAndSignInTest.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** An install referrer's group or HELLO link: after the sign-in it opens, the group's running call, or the HELLO's conference, is joined. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DeepLinkedRoomsTest {

    @BeforeClass
    public static void startServer() {
        // Server start-up is delegated to CallsTest so the peers each test builds have a server to
        // connect to.
        CallsTest.startServer();
    }

    /**
     * Set inside each test. JUnit makes a new instance for every test method, so this is null in
     * the before hook and peer sockets are closed only in the after hook.
     */
    CallsTest peers;

    @Before
    @After
    public void signedOut() {
        // Null whenever no test has built peers on this instance yet.
        if (peers != null) {
            for (Socket socket : peers.sockets) socket.close();
        }
        // This runs in both hooks, so a signed-in session never carries into the referrer flow,
        // which signs in through the login screen.
        LogoutHelper.logout((JalviRiaApplication) RuntimeEnvironment.getApplication());
    }

    @Test
    public void theGroupCallOfTheLinkIsJoinedAfterSignIn() throws Exception {
        peers = new CallsTest();
        CallsTest.Peer kay = peers.new Peer("kay@deeplinkedroomstest.example.com", "secret-k", "Kay", "Moss");
        // The listener is set before anyone joins, so the newParticipant event that proves the
        // join is recorded.
        kay.listen("conference.newParticipant");
        // This user is registered only on the server, not as a socket peer, because the app itself
        // signs in as them. The returned id is compared with the joined participant.
        int ned = StartApp.sharedServer().registerUser("ned@deeplinkedroomstest.example.com", "secret-n", "Ned", "Hale");
        CallsTest.Peer ole = peers.new Peer("ole@deeplinkedroomstest.example.com", "secret-o", "Ole", "Berg");
        // Creates a type-1 conversation named Crew with the other two users as members. Its id
        // becomes part of the referrer string.
        String group = new JSONObject(kay.rest("POST", "v1/conversations/types/1", "{\"name\":\"Crew\",\"objects\":[{\"objectId\":\""
                + ned + "\",\"objectTypeId\":0},{\"objectId\":\"" + ole.id + "\",\"objectTypeId\":0}]}")).getJSONObject("conversation").getString("id");
        // Kay calls the group; Ole's phone rings, so the call stays on.
        CallModel call = new CallModel();
        call.setConversationId(group);
        call.setCallType(CallType.Video);
        call.setChat(true);
        call.setMultiparty(true);
        call.setFrom(new UserModel("Kay Moss", "duser.jpg", "", kay.id, "", "kay", null));
        call.setParticipants(Collections.singletonList(new UserModel("Ole Berg", "duser.jpg", "", ole.id, "", "ole", null)));
        // Starts a multiparty video call on the group with one listed participant. Waiting for the
        // ack means the call exists before the app tries to join it.
        kay.emit("conference.start", ConferenceSocketClient.toJson(call));
        await(() -> kay.event("conference.start.ack"));

        // Over the main screen, the group's room: joining it puts Ned into Kay's call.
        joinAfterSignIn("groupId~" + group, "ned@deeplinkedroomstest.example.com", "secret-n");
        // The joined participant's objectId must equal the id of the user signed in through the
        // app, not the id of a peer.
        JSONObject joined = await(() -> kay.event("conference.newParticipant"));
        assertEquals(ned, joined.getJSONObject("participant").getInt("objectId"));
        endCall();
    }

    @Test
    public void theConferenceOnTheHelloOfTheLinkIsJoinedAfterSignIn() throws Exception {
        peers = new CallsTest();
        CallsTest.Peer ida = peers.new Peer("ida@deeplinkedroomstest.example.com", "secret-i", "Ida", "Rhodes");
        HelloStandIn attic = new HelloStandIn(StartApp.sharedServer(), 2);
        attic.setUp(ida.id, "Attic", "console-dl");
        // The device's video conference is started and acknowledged before the joining user is
        // even registered, so it is already running when the link is followed.
        ida.emit("conference.helloDevice.start", new JSONObject().put("helloDeviceId", attic.id).put("callType", CallType.Video.canonicalForm()));
        await(() -> ida.event("conference.helloDevice.start.ack"));
        StartApp.sharedServer().registerUser("jon@deeplinkedroomstest.example.com", "secret-j", "Jon", "Hale");

        // The HELLO's room is its conference: joining it puts Jon in with the HELLO.
        joinAfterSignIn("helloDeviceId~" + attic.id, "jon@deeplinkedroomstest.example.com", "secret-j");
        // The wait ends once the device has received a newParticipant event, which means the app's
        // user entered its conference.
        await(() -> attic.received.contains("conference.newParticipant") ? true : null);
        endCall();
    }

    /** An install referrer's link, the sign-in it opens, then Join on the room screen opened over the main screen. */
    static void joinAfterSignIn(String referrer, String email, String password) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Microphone and camera are granted before anything starts, so the join and call screens
        // never stop at a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        // Delivers the referrer extra straight to the receiver, as the install broadcast would.
        // The next started activity is then expected to be the login screen.
        new ReferrerBroadcastReceiver().onReceive(app, new Intent().putExtra("referrer", referrer));
        LoginActivity login = (LoginActivity) StartApp.start(shadowOf(app).getNextStartedActivity());
        login.email.setText(email);
        login.password.setText(password);
        // Signing in is expected to lead to the join screen for the referrer's room, which is
        // waited for among the started screens.
        login.onSignInClicked();
        JoinConferenceActivity join = (JoinConferenceActivity) StartApp.start(await(() -> startedScreen(JoinConferenceActivity.class)));
        // Join is pressed only after the socket is authorized, so the join does not race the
        // socket sign-in.
        StartAndSignInTest.awaitSocketAuthorized();
        join.findViewById(R.id.btnJoinConference).performClick();
    }

    static void endCall() throws Exception {
        // Builds the outgoing-call screen from the intent the app started and runs setup, so its
        // end button exists to click.
        ActivityController<OutgoingCallActivity> screen = Robolectric.buildActivity(OutgoingCallActivity.class,
                await(() -> startedScreen(OutgoingCallActivity.class))).setup();
        screen.get().findViewById(R.id.ibEndCall).performClick();
        // Waits until the call manager no longer reports a call, so the next test never begins
        // inside this one.
        await(() -> CallManager2.getInstance().areWeInCall() ? null : true);
        // Finishes the screen's lifecycle so the built activity does not stay resumed.
        screen.pause().stop().destroy();
    }
}
