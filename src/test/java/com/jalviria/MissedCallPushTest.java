package com.jalviria;

import android.Manifest;
import android.app.Notification;

import com.jalviria.application.JalviRiaApplication;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.socket.client.Ack;
import io.socket.client.IO;
import io.socket.client.Socket;
import stubserver.ReplacementServer;
import unnamed.CallManager;
import unnamed.CallModel;
import unnamed.CallType;
import unnamed.ConferenceSocketClient;
import unnamed.LogoutHelper;
import unnamed.SessionPreferences;
import unnamed.UserModel;

import static com.jalviria.PushNotificationTest.notificationTitled;
import static com.jalviria.StartAndSignInTest.await;
import static com.jalviria.StartAndSignInTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A call that ends while it still rings for the user comes as a MissedCall push
 * (FirebaseMessagingService) and is notified with the caller's name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MissedCallPushTest {

    static ReplacementServer server;

    @BeforeClass
    public static void startServer() {
        server = StartApp.sharedServer();
    }

    @Before
    @After
    public void signOut() {
        LogoutHelper.logout((JalviRiaApplication) RuntimeEnvironment.getApplication());
    }

    @Test
    public void aCallHungUpWhileRingingIsNotifiedAsMissed() throws Exception {
        int rosa = server.registerUser("rosa@missedcallpush.example.com", "secret-r", "Rosa", "Parks");
        int sam = server.registerUser("sam@missedcallpush.example.com", "secret-s", "Sam", "Ortiz");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        signIn("rosa@missedcallpush.example.com", "secret-r");
        await(() -> SessionPreferences.getFcmToken().isEmpty() ? null : true);
        await(() -> "Socket authorized".equals(CallManager.getInstance().connectionService.getLogSubject().getValue()) ? true : null);

        // Sam calls Rosa from his own phone and hangs up before she answers.
        Map<String, JSONObject> heard = new ConcurrentHashMap<>();
        IO.Options options = new IO.Options();
        options.forceNew = true;
        Socket samSocket = IO.socket(server.socketIoEndpoint(), options);
        samSocket.on("conference.ringing", args -> heard.put("ringing", (JSONObject) args[0]));
        String token = server.accessToken("sam@missedcallpush.example.com", "secret-s");
        samSocket.on(Socket.EVENT_CONNECT, args -> samSocket.emit("client.authorize",
                new Object[] {new JSONObject(Collections.singletonMap("token", token)), (Ack) ack -> heard.put("authorized", new JSONObject())}));
        samSocket.connect();
        try {
            await(() -> heard.get("authorized"));
            CallModel call = new CallModel();
            call.setConversationId("conversation-rosa-sam");
            call.setCallType(CallType.Audio);
            call.setChat(true);
            call.setFrom(new UserModel("Sam Ortiz", "duser.jpg", "", sam, "", "sam", null));
            call.setParticipants(Collections.singletonList(new UserModel("Rosa Parks", "duser.jpg", "", rosa, "", "rosa", null)));
            samSocket.emit("conference.start", new Object[] {ConferenceSocketClient.toJson(call), (Ack) ack -> heard.put("started", (JSONObject) ack[0])});
            JSONObject started = await(() -> heard.get("started"));
            await(() -> heard.get("ringing"));
            samSocket.emit("conference.leave", new JSONObject().put("conferenceId", started.getString("conferenceId")));

            Notification missed = await(() -> notificationTitled("Sam Ortiz"));
            assertEquals("Missed call", missed.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        } finally {
            samSocket.close();
        }
    }
}
