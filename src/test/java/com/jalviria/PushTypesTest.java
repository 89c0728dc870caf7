/*
 * Runs three further push kinds end to end under Robolectric: a missed call, a message deleted for
 * everyone, and a phone number given to someone else. Each test signs one user in through the UI
 * and waits until the push token is stored. The other side then acts through one of three routes:
 * its own Socket.IO client, REST calls borrowed from PushNotificationTest, or direct setup calls
 * on the server. Results are read from the shadow notification list, from the Realm store through
 * stored, and from activities started from notification content intents.
 */
package com.jalviria;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.elrelix.chat_implementation.models.messages.Message;
import com.jalviria.application.JalviRiaApplication;
import com.jalviria.ui.PasswordRecoveryActivity;
import com.jalviria.ui.login.socialMedia.SocialMediaActivity;
import com.jalviria.ui.main.MainActivity;
import com.jalviria.ui.phonereused.ReusedPhoneNumberLoginActivity;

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
import io.socket.client.Socket;
import stubserver.ReplacementServer;
import unnamed.CallManager;
import unnamed.CallManager2;
import unnamed.CallModel;
import unnamed.ChatRealmRepository;
import unnamed.CallType;
import unnamed.ChatApplication;
import unnamed.ConferenceSocketClient;
import unnamed.LogoutHelper;
import unnamed.SessionPreferences;
import unnamed.UserModel;

import static com.jalviria.PushNotificationTest.call;
import static com.jalviria.PushNotificationTest.notificationTitled;
import static com.jalviria.StartAndSignInTest.await;
import static com.jalviria.StartAndSignInTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Push types besides messages and contact requests, as FirebaseMessagingService handles them: a
 * call that ended while it still rang (MissedCall, notified with the caller's name) and a message
 * its sender deleted for everyone (DeletedMessageForEveryone, the stored copy becomes the deleted
 * placeholder); the user's phone number gone to someone else (NumberReused, tapped to the
 * reused-number screen, whose login offers "Forgot password?").
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PushTypesTest {

    /**
     * Set once before any test of the class runs; each test uses its own e-mail addresses.
     */
    static ReplacementServer server;

    @BeforeClass
    public static void startServer() {
        server = StartApp.sharedServer();
    }

    @Before
    @After
    public void signOut() {
        // Runs before and after every test, so a failure halfway through does not leave the next
        // test signed in.
        LogoutHelper.logout((JalviRiaApplication) RuntimeEnvironment.getApplication());
    }

    @Test
    public void aCallHungUpWhileRingingIsNotifiedAsMissed() throws Exception {
        int rosa = server.registerUser("rosa@pushtypes.example.com", "secret-r", "Rosa", "Parks");
        int sam = server.registerUser("sam@pushtypes.example.com", "secret-s", "Sam", "Ortiz");
        // Audio and camera permissions are granted before sign-in, so they are already held when
        // the call reaches Rosa's phone.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        signIn("rosa@pushtypes.example.com", "secret-r");
        await(() -> SessionPreferences.getFcmToken().isEmpty() ? null : true);
        // Rosa's socket must be authorized before Sam starts the call over the relay.
        StartAndSignInTest.awaitSocketAuthorized();

        // Sam calls Rosa from his own phone and hangs up before she answers.
        Map<String, JSONObject> heard = new ConcurrentHashMap<>();
        // Sam's own socket; every handler is registered before connect, so no event can arrive
        // unheard, and the map is concurrent because socket callbacks write to it while the test
        // thread polls it.
        Socket samSocket = StartApp.socket(server.socketIoEndpoint());
        samSocket.on("conference.ringing", args -> heard.put("ringing", (JSONObject) args[0]));
        String token = server.accessToken("sam@pushtypes.example.com", "secret-s");
        // Authorizes with Sam's token on each connect; the empty JSONObject stored on the ack only
        // marks "authorized" as non-null so await can see it.
        samSocket.on(Socket.EVENT_CONNECT, args -> samSocket.emit("client.authorize",
                new Object[] {new JSONObject(Collections.singletonMap("token", token)), (Ack) ack -> heard.put("authorized", new JSONObject())}));
        samSocket.connect();
        try {
            await(() -> heard.get("authorized"));
            // The call is built as Sam's client would send it: an audio chat call on a fixed
            // conversation id, from Sam to Rosa alone, with their registered ids.
            CallModel call = new CallModel();
            call.setConversationId("conversation-rosa-sam");
            call.setCallType(CallType.Audio);
            call.setChat(true);
            call.setFrom(new UserModel("Sam Ortiz", "duser.jpg", "", sam, "", "sam", null));
            call.setParticipants(Collections.singletonList(new UserModel("Rosa Parks", "duser.jpg", "", rosa, "", "rosa", null)));
            // The first ack argument is kept because its conferenceId is needed to leave the call.
            samSocket.emit("conference.start", new Object[] {ConferenceSocketClient.toJson(call), (Ack) ack -> heard.put("started", (JSONObject) ack[0])});
            JSONObject started = await(() -> heard.get("started"));
            await(() -> heard.get("ringing"));
            // The relay tells Sam it rings as it sends the call; he hangs up once Rosa's phone rings.
            await(() -> CallManager2.getInstance().areWeInCall() ? true : null);
            // Leaving with the conferenceId from the start ack while Rosa's phone still rings is
            // what should be notified as "Missed call" under Sam's name.
            samSocket.emit("conference.leave", new JSONObject().put("conferenceId", started.getString("conferenceId")));

            Notification missed = await(() -> notificationTitled("Sam Ortiz"));
            assertEquals("Missed call", missed.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
            // The app finishes ending the call before the user signs out.
            await(() -> CallManager2.getInstance().areWeInCall() ? null : true);
        } finally {
            // Closed in finally, so Sam's connection does not outlive a failed await.
            samSocket.close();
        }
    }

    /** Whether this phone stores the message with that text. */
    static Boolean stored(String messageId, String content) {
        // Looks up the first stored Message with that id; the result is true only when the message
        // exists and its content equals the text, otherwise null rather than false, so it can be
        // polled with await.
        Message message = ChatRealmRepository.getRealm().where(Message.class).equalTo("id", messageId).findFirst();
        return message != null && content.equals(message.getContent()) ? true : null;
    }

    @Test
    public void aMessageDeletedForEveryoneBecomesThePlaceholderOnThisPhone() throws Exception {
        int tara = server.registerUser("tara@pushtypes.example.com", "secret-t", "Tara", "Reid");
        server.registerUser("uli@pushtypes.example.com", "secret-u", "Uli", "Berg");
        String uli = server.accessToken("uli@pushtypes.example.com", "secret-u");
        signIn("tara@pushtypes.example.com", "secret-t");
        await(() -> SessionPreferences.getFcmToken().isEmpty() ? null : true);

        String conversationId = call(uli, "GET", "v1/conversations/types/0/object-types/0/objects/" + tara, null)
                .getAsJsonObject("conversation").get("id").getAsString();
        // The message id is read from the "message" object of the POST answer.
        String messageId = call(uli, "POST", "v1/conversations/" + conversationId + "/messages", "{\"content\":\"Meet at five\"}")
                .getAsJsonObject("message").get("id").getAsString();
        // Waiting for the original text first makes sure the deletion acts on a copy already
        // stored on the phone.
        await(() -> stored(messageId, "Meet at five"));

        // The query flag asks for deletion for everyone rather than only for Uli.
        call(uli, "DELETE", "v1/messages/" + messageId + "?deleteForEveryone=true", null);
        // The stored copy, which the chat window lists, becomes the deleted placeholder.
        await(() -> stored(messageId, "This message has been deleted."));
    }

    /** The signed-in account's number (named by e-mail, or by number) given to someone else: the push's notification opens the reused-number screen. */
    static Activity reusedScreen(String account) throws Exception {
        // Expects a signed-in user; after the server reuses the number, the "Phone number reused"
        // notification is tapped by starting its MainActivity intent, and the activity
        // MainActivity starts next is started and returned.
        await(() -> SessionPreferences.getFcmToken().isEmpty() ? null : true);
        StartApp.sharedServer().reusePhoneNumber(account);
        Notification notification = await(() -> notificationTitled("Phone number reused"));
        MainActivity opened = (MainActivity) StartApp.start(shadowOf(notification.contentIntent).getSavedIntent());
        return StartApp.start(await(() -> shadowOf(opened).getNextStartedActivity()));
    }

    @Test
    public void aReusedNumberIsReportedAndTheUserSignsInAgain() throws Exception {
        server.registerUser("ada@pushtypes.example.com", "secret-a", "Ada", "Byron");
        // Stored without a plus; the reused screen is expected to show it as "+12015550177".
        server.setPhoneNumber("ada@pushtypes.example.com", "12015550177");
        signIn("ada@pushtypes.example.com", "secret-a");
        Activity reused = reusedScreen("ada@pushtypes.example.com");
        assertTrue(((TextView) reused.findViewById(R.id.infoTitle)).getText().toString().contains("+12015550177"));
        assertEquals(View.GONE, reused.findViewById(R.id.newEmail).getVisibility());
        // "My number": signed out, the login screen opens over the entry screen with her name.
        reused.findViewById(R.id.myPhoneNumber).performClick();
        // The click starts two activities, read in the order started: first the reused-number
        // login, then SocialMediaActivity.
        Activity login = StartApp.start(shadowOf(reused).getNextStartedActivity());
        assertEquals(ReusedPhoneNumberLoginActivity.class, login.getClass());
        assertEquals(SocialMediaActivity.class.getName(), shadowOf(reused).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Ada Byron", ((TextView) login.findViewById(R.id.etFullName)).getText().toString());
        login.findViewById(R.id.forgotPassword).performClick();
        assertEquals(PasswordRecoveryActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // A wrong password is refused and the button is given back.
        ((TextView) login.findViewById(R.id.password)).setText("secret-x");
        login.findViewById(R.id.continueButton).performClick();
        // The continue button being enabled again marks the end of the refused attempt, so the
        // correct password can be tried next.
        await(() -> login.findViewById(R.id.continueButton).isEnabled() ? true : null);
        ((TextView) login.findViewById(R.id.password)).setText("secret-a");
        login.findViewById(R.id.continueButton).performClick();
        Intent main = await(() -> shadowOf(login).getNextStartedActivity());
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // After signing in again, the profile's phone number is empty, since the number now
        // belongs to someone else.
        assertEquals("", ChatApplication.getInstance().getUserInfo().getProfile().getPhoneNumber());
    }
}
