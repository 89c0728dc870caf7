package com.jalviria;

import android.Manifest;
import android.app.Notification;
import android.content.Intent;
import android.widget.TextView;

import com.elrelix.HelperService;
import com.elrelix.calls_implementation.activities.IncomingCallActivity;
import com.jalviria.application.JalviRiaApplication;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.concurrent.ConcurrentHashMap;
import java.util.Map;

import io.socket.client.Ack;
import io.socket.client.Socket;
import stubserver.ReplacementServer;
import unnamed.CallManager;
import unnamed.CallModel;
import unnamed.CallType;
import unnamed.ConferenceSocketClient;
import unnamed.LogoutHelper;
import unnamed.UserModel;
import unnamed.ViewIds;

import static com.jalviria.StartAndSignInTest.await;
import static com.jalviria.StartAndSignInTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * An incoming call: user A (Hedy) is signed in (main screen up, the app's socket authorised), user
 * B (Alan) calls A through the signalling server with its own socket.io client, as the app's
 * ConferenceSocketClient.startConference would; the app rings with IncomingCallActivity, and
 * answering joins the call, which B hears of.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IncomingCallTest {

    static ReplacementServer server;

    @BeforeClass
    public static void startServer() {
        server = StartApp.sharedServer();
    }

    /** An earlier test class may have left its user signed in: sign out as the app does, before and after. */
    @Before
    @After
    public void signedOut() {
        LogoutHelper.logout((JalviRiaApplication) RuntimeEnvironment.getApplication());
    }

    /** The next screen of that class the app started (from any context), skipping others; null if none yet. */
    static Intent startedScreen(Class<?> type) {
        for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) return intent;
        }
        return null;
    }

    @Test
    public void aCallFromAnotherUserRingsAndAnsweringJoinsIt() throws Exception {
        int hedy = server.registerUser("hedy@example.com", "secret-h", "Hedy", "Lamarr");
        int alan = server.registerUser("alan@example.com", "secret-a", "Alan", "Turing");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);

        signIn("hedy@example.com", "secret-h");
        StartAndSignInTest.awaitSocketAuthorized();

        // Alan: authorise (the token of ClientInfo), then start a video call to Hedy as CallModel.mapFrom builds it.
        Map<String, JSONObject> heard = new ConcurrentHashMap<>();
        Socket alanSocket = StartApp.socket(server.socketIoEndpoint());
        for (String event : new String[] {"conference.ringing", "conference.newParticipant"}) {
            alanSocket.on(event, args -> heard.put(event, (JSONObject) args[0]));
        }
        String token = server.accessToken("alan@example.com", "secret-a");
        alanSocket.on(Socket.EVENT_CONNECT, args -> alanSocket.emit("client.authorize",
                new Object[] {new JSONObject(Collections.singletonMap("token", token)), (Ack) ack -> heard.put("authorized", new JSONObject())}));
        alanSocket.connect();
        try {
            await(() -> heard.get("authorized"));
            CallModel call = new CallModel();
            call.setConversationId("conversation-hedy-alan");
            call.setCallType(CallType.Video);
            call.setChat(true);
            call.setFrom(new UserModel("Alan Turing", "duser.jpg", "", alan, "", "alan", null));
            call.setParticipants(Collections.singletonList(new UserModel("Hedy Lamarr", "duser.jpg", "", hedy, "", "hedy", null)));
            alanSocket.emit("conference.start", new Object[] {ConferenceSocketClient.toJson(call), (Ack) ack -> heard.put("started", (JSONObject) ack[0])});
            String conferenceId = await(() -> heard.get("started")).getString("conferenceId");
            await(() -> heard.get("conference.ringing"));

            Intent ringing = await(() -> startedScreen(IncomingCallActivity.class));
            IncomingCallActivity screen = (IncomingCallActivity) StartApp.start(ringing);
            assertEquals("Alan Turing", ((TextView) screen.findViewById(ViewIds.txtIncomingUser)).getText().toString());
            // The ringing screen starts the call service in the foreground, with its notification.
            Intent service;
            do service = await(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
            while (!HelperService.class.getName().equals(service.getComponent().getClassName()));
            HelperService helper = Robolectric.buildService(HelperService.class, service).create().startCommand(0, 1).get();
            assertEquals("Incoming call from: \"Alan Turing\".", shadowOf(helper).getLastForegroundNotification().extras.getString(Notification.EXTRA_TEXT));

            screen.findViewById(ViewIds.ibIncomingAccept).performClick();
            JSONObject joined = await(() -> heard.get("conference.newParticipant"));
            assertEquals(conferenceId, joined.getString("conferenceId"));
            assertEquals(hedy, joined.getJSONObject("participant").getInt("objectId"));
        } finally {
            alanSocket.close();
        }
    }
}
