/*
 * Runs the app under Robolectric against one server shared by the test classes and checks pushes
 * end to end. Each test registers its own users and signs one in through the UI. It then waits
 * until that phone has stored a push token before the other user acts. The other user is played
 * through authenticated REST calls made by call. Notifications are looked up by title in the
 * shadow NotificationManager, and their content intents are started by hand to stand for a tap.
 */
package com.jalviria;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.RemoteInput;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalviria.application.JalviRiaApplication;
import com.jalviria.fcm.ReplyFromNotificationReceiver;
import com.jalviria.ui.conversation.ChatWindowActivity;
import com.jalviria.ui.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import stubserver.ReplacementServer;
import unnamed.ChatService;
import unnamed.LogoutHelper;
import unnamed.NotificationController;
import unnamed.SessionPreferences;

import static com.jalviria.StartAndSignInTest.await;
import static com.jalviria.StartAndSignInTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Pushes: the signed-in phone registers its push token; a message sent to its user comes as a data
 * push (replacement server -> Firebase stand-in -> FirebaseMessagingService), is notified (and the
 * badge updated), opens its chat when tapped, and is answered from the notification. A contact
 * request comes as a push too, and opens the chat with its sender.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PushNotificationTest {

    /**
     * Set once before any test of the class runs; each test registers users under addresses no
     * other test here uses.
     */
    static ReplacementServer server;

    @BeforeClass
    public static void startServer() {
        server = StartApp.sharedServer();
    }

    /** A REST call of another user's client; the JSON answer. */
    static JsonObject call(String token, String method, String path, String json) throws Exception {
        // The path is appended to baseUrl exactly as given, so every path passed here is relative,
        // with no leading slash.
        HttpURLConnection connection = (HttpURLConnection) new URL(StartApp.sharedServer().baseUrl() + path).openConnection();
        connection.setRequestMethod(method);
        connection.setRequestProperty("Authorization", "Bearer " + token);
        // A null json sends no body and no Content-Type header, which is how the GET calls are
        // made.
        if (json != null) {
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
        }
        // Reading the response code sends the request; any status but 200 fails the test before
        // the body is read.
        assertEquals(200, connection.getResponseCode());
        // The whole body is read as UTF-8 and must parse as a JSON object; an array or a bare
        // value at the top level would throw.
        return JsonParser.parseString(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** Whoever used the app last signs out (see ChatAndContactsTest). */
    @Before
    @After
    public void signOut() {
        // Runs both before and after each test, so a test starts signed out even when the previous
        // one failed halfway through.
        LogoutHelper.logout((JalviRiaApplication) RuntimeEnvironment.getApplication());
    }

    /**
     * Returns the first posted notification whose title text equals the given one, or null;
     * returning null rather than throwing lets callers poll it with await until the push has been
     * handled.
     */
    static Notification notificationTitled(String title) {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            CharSequence shown = notification.extras.getCharSequence(Notification.EXTRA_TITLE);
            if (shown != null && shown.toString().equals(title)) return notification;
        }
        return null;
    }

    @Test
    public void aPushedMessageIsNotifiedOpensItsChatAndIsAnsweredFromTheNotification() throws Exception {
        // Gina's numeric id is the object id in the one-to-one conversation lookup below.
        int gina = server.registerUser("gina@pushnotification.example.com", "secret-g", "Gina", "Lopez");
        server.registerUser("hugo@pushnotification.example.com", "secret-h", "Hugo", "Meyer");
        String hugo = server.accessToken("hugo@pushnotification.example.com", "secret-h");
        MainActivity main = signIn("gina@pushnotification.example.com", "secret-g");

        // Hugo asks for his conversation with Gina by object id; the answer's id is what the
        // tapped notification must open.
        String conversationId = call(hugo, "GET", "v1/conversations/types/0/object-types/0/objects/" + gina, null)
                .getAsJsonObject("conversation").get("id").getAsString();
        // The phone keeps its push token once the server has it.
        await(() -> SessionPreferences.getFcmToken().isEmpty() ? null : true);
        // The expected title "Hugo Meyer" is the sender's registered first and last name.
        call(hugo, "POST", "v1/conversations/" + conversationId + "/messages", "{\"content\":\"Lunch at noon?\"}");
        Notification notification = await(() -> notificationTitled("Hugo Meyer"));
        assertEquals("Lunch at noon?", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The launcher's badge is told the unread count.
        await(() -> InterAppEntriesTest.sentBroadcast(RuntimeEnvironment.getApplication(), "android.intent.action.BADGE_COUNT_UPDATE"));

        // The saved intent is the one the notification's PendingIntent wraps; starting it by hand
        // as MainActivity plays the tap, and the chat that MainActivity starts next is then
        // checked.
        Intent tapped = shadowOf(notification.contentIntent).getSavedIntent();
        MainActivity opened = (MainActivity) StartApp.start(tapped);
        Intent chat = await(() -> shadowOf(opened).getNextStartedActivity());
        assertEquals(ChatWindowActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(conversationId, chat.getStringExtra(ChatWindowActivity.EXTRA_CONVERSATION_ID));

        // The reply typed into the notification, as the system hands it to the reply receiver.
        Application app = RuntimeEnvironment.getApplication();
        // An explicit broadcast to the reply receiver, carrying the conversation id under the
        // "conversationId" extra.
        Intent reply = new Intent(app, ReplyFromNotificationReceiver.class).putExtra("conversationId", conversationId);
        Bundle typed = new Bundle();
        typed.putCharSequence(NotificationController.EXTRA_VOICE_REPLY, "Yes, see you there");
        // The typed text goes in under the RemoteInput's result key, so the key used to build the
        // RemoteInput must match the key the text was put under.
        RemoteInput.addResultsToIntent(new RemoteInput[] {new RemoteInput.Builder(NotificationController.EXTRA_VOICE_REPLY).build()}, reply, typed);
        app.sendBroadcast(reply);
        await(() -> {
            try {
                // Hugo's view of the history is polled until it holds the reply; call declares
                // Exception, so a failure is rethrown unchecked from inside the lambda.
                String history = call(hugo, "GET", "v1/conversations/" + conversationId + "/history", null).toString();
                return history.contains("Yes, see you there") ? history : null;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        // The app marks its send done on the main thread; a test that ends before that leaves the
        // message at the head of the send queue, where it holds up every later send.
        await(() -> ChatService.getInstance(RuntimeEnvironment.getApplication()).messageQueue.isEmpty() ? true : null);
    }
    @Test
    public void aContactRequestPushOpensTheChatWithTheSender() throws Exception {
        // Uma's id goes into the request body below and into the conversation lookup at the end.
        int uma = server.registerUser("uma@pushnotification.example.com", "secret-u", "Uma", "Stone");
        int vic = server.registerUser("vic@pushnotification.example.com", "secret-v", "Vic", "Hale");
        String vicToken = server.accessToken("vic@pushnotification.example.com", "secret-v");
        signIn("uma@pushnotification.example.com", "secret-u");
        await(() -> SessionPreferences.getFcmToken().isEmpty() ? null : true);

        // Sent with Vic's token; the body names Uma's id as idUserSender with typeOfAction 1.
        call(vicToken, "POST", "rest/v1.1/requests", "{\"idUserSender\":" + uma + ",\"typeOfAction\":1}");
        Notification notification = await(() -> notificationTitled("Vic Hale"));
        // The title is the sender's full name and the text is fixed, so the notification is
        // matched by "Vic Hale".
        assertEquals("sent you a contact request", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        MainActivity opened = (MainActivity) StartApp.start(shadowOf(notification.contentIntent).getSavedIntent());
        Intent chat = await(() -> shadowOf(opened).getNextStartedActivity());
        assertEquals(ChatWindowActivity.class.getName(), chat.getComponent().getClassName());
        // The expected id is looked up from Vic's side after the tap, so the opened chat must be
        // the same one-to-one conversation the server returns to Vic for Uma.
        assertEquals(call(vicToken, "GET", "v1/conversations/types/0/object-types/0/objects/" + uma, null)
                .getAsJsonObject("conversation").get("id").getAsString(), chat.getStringExtra(ChatWindowActivity.EXTRA_CONVERSATION_ID));
    }
}
