/*
 * Exercises the one-to-one chat window against the shared replacement server: loading older
 * history on scroll and marking the chat read, typing notices in both directions with the draft
 * kept across a restart, sending a picked file, and sending a picked emoticon. The other user of
 * each conversation is an Other, with its own bearer token for REST calls and its own authorized
 * socket that records typing events. openChat builds and sets up the activity for a conversation
 * id, and ChatWindowJobsTest uses it too. Sockets opened by Others are collected in one list and
 * disconnected, with the app signed out, before and after every test.
 */
package com.jalviria;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalviria.R;
import com.jalviria.application.JalviRiaApplication;
import com.jalviria.ui.conversation.ChatWindowActivity;
import com.rockerhieu.emojicon.emoji.People;

import org.json.JSONArray;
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
import org.robolectric.shadows.ShadowActivity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import io.socket.client.Ack;
import io.socket.client.Socket;
import stubserver.ReplacementServer;
import unnamed.ChatRealmRepository;
import unnamed.ChatService;
import unnamed.LogoutHelper;
import unnamed.ViewIds;
import unnamed.ViewIds2;

import static com.jalviria.StartAndSignInTest.await;
import static com.jalviria.StartAndSignInTest.findText;
import static com.jalviria.StartAndSignInTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The chat window (ChatWindowActivity with its GroupChatFragment) against the replacement
 * server, with the other user of the one-to-one conversation on a socket and REST of their own.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatWindowTest {

    /**
     * Assigned in startServer and read by Other for the token, the socket URL and the REST base
     * URL.
     */
    static ReplacementServer server;
    /**
     * Holds every Other's socket, so signOut can disconnect them all.
     */
    final List<Socket> sockets = new CopyOnWriteArrayList<>();

    /**
     * Uses the one server StartApp shares across test classes and also hands it to RecentTabTest's
     * static field.
     */
    @BeforeClass
    public static void startServer() {
        server = StartApp.sharedServer();
        RecentTabTest.server = server;
    }

    /**
     * Runs before and after each test. Sockets are disconnected first, so the other users stop
     * receiving events, and then the app's user is logged out. The list is never cleared, but each
     * test gets a fresh instance and so a fresh list.
     */
    @Before
    @After
    public void signOut() {
        for (Socket socket : sockets) {
            socket.disconnect();
        }
        LogoutHelper.logout((JalviRiaApplication) RuntimeEnvironment.getApplication());
    }

    /** A user outside the app: REST calls with their token, and the socket events they get. */
    final class Other {
        final String token;
        /**
         * Filled from the socket's event thread and read by the test thread, hence the
         * copy-on-write list. Each entry is the raw setTyping payload.
         */
        final List<JSONObject> typing = new CopyOnWriteArrayList<>();
        final Socket socket;

        /**
         * Gets the user's token, then opens and authorizes a socket of their own. The typing
         * listener is registered before connect so that no early event is lost. The authorize emit
         * is sent from the connect handler, and its ack releases the latch; if no ack comes within
         * ten seconds, the constructor fails the test.
         */
        Other(String email, String password) throws Exception {
            token = server.accessToken(email, password);
            socket = StartApp.socket(server.baseUrl());
            socket.on("conversation.setTyping", args -> typing.add((JSONObject) args[0]));
            CountDownLatch authorized = new CountDownLatch(1);
            JSONObject authorize = new JSONObject().put("token", token);
            socket.on(Socket.EVENT_CONNECT, args ->
                    socket.emit("client.authorize", authorize, (Ack) ack -> authorized.countDown()));
            socket.connect();
            // Added to the outer test's list right after connect, so signOut still disconnects it
            // if the authorization wait below fails.
            sockets.add(socket);
            assertTrue(authorized.await(10, TimeUnit.SECONDS));
        }

        /**
         * Sends one REST request as this user with a Bearer header. A UTF-8 JSON body is written
         * only when json is not null, which is why GET calls pass null. Any status other than 200
         * fails the test before the body is read, and the body must parse as a JSON object.
         */
        JsonObject call(String method, String path, String json) throws Exception {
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
            return JsonParser.parseString(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }

        /** The one-to-one conversation with the user, made on first use. */
        String conversationWith(int userId) throws Exception {
            return call("GET", "v1/conversations/types/0/object-types/0/objects/" + userId, null)
                    .getAsJsonObject("conversation").get("id").getAsString();
        }
    }

    /**
     * Builds the chat activity from the app's own intent factory for the conversation and runs
     * setup, so the activity is created, started and resumed. Callers keep the controller so they
     * can pause, stop and destroy it later.
     */
    static ActivityController<ChatWindowActivity> openChat(String conversationId) {
        Intent intent = ChatWindowActivity.createIntent(RuntimeEnvironment.getApplication(), false, conversationId);
        return Robolectric.buildActivity(ChatWindowActivity.class, intent).setup();
    }

    @Test
    public void olderHistoryLoadsWhenScrolledUpAndTheChatIsMarkedRead() throws Exception {
        // The other user posts 45 messages, with ids and client ids m0 to m44, before the app's
        // user signs in.
        int gina = server.registerUser("gina@chatwindow.example.com", "secret-g", "Gina", "Lopez");
        server.registerUser("hugo@chatwindow.example.com", "secret-h", "Hugo", "Meyer");
        Other hugo = new Other("hugo@chatwindow.example.com", "secret-h");
        String conversation = hugo.conversationWith(gina);
        for (int i = 0; i < 45; i++) {
            hugo.call("POST", "v1/conversations/" + conversation + "/messages",
                    "{\"id\":\"m" + i + "\",\"clientMessageId\":\"m" + i + "\",\"typeId\":0,\"content\":\"Message " + i + "\"}");
        }
        signIn("gina@chatwindow.example.com", "secret-g");
        // A second REST identity for the app's user, used only to read the conversation's unread
        // count from the server after the chat has opened.
        Other ginaRest = new Other("gina@chatwindow.example.com", "secret-g");

        ChatWindowActivity chat = openChat(conversation).get();
        RecyclerView list = chat.findViewById(ViewIds2.recyclerView);
        // The first page holds 40 of the 45 messages. Waiting for exactly 40 also means the load
        // has finished before the unread count is read, and that count must by then be zero.
        await(() -> list.getAdapter().getItemCount() == 40 ? list : null);
        assertEquals(0, ginaRest.call("GET", "v1/conversations/" + conversation, null)
                .getAsJsonObject("conversation").get("unreadMessagesCount").getAsInt());

        // Scrolling to index 39, the last of the 40 loaded, asks for older messages, and 45 − 40 =
        // 5 more arrive. After that, scrolling to index 44 must bring the oldest message's text
        // into view.
        list.scrollToPosition(39);
        await(() -> list.getAdapter().getItemCount() == 45 ? list : null);
        list.scrollToPosition(44);
        await(() -> findText(chat.getWindow().getDecorView(), "Message 0"));
    }

    @Test
    public void typingShowsOnBothSidesAndTheDraftIsKept() throws Exception {
        int ivy = server.registerUser("ivy@chatwindow.example.com", "secret-i", "Ivy", "Chen");
        server.registerUser("jon@chatwindow.example.com", "secret-j", "Jon", "Brooks");
        Other jonClient = new Other("jon@chatwindow.example.com", "secret-j");
        String conversation = jonClient.conversationWith(ivy);
        signIn("ivy@chatwindow.example.com", "secret-i");

        ActivityController<ChatWindowActivity> controller = openChat(conversation);
        ChatWindowActivity chat = controller.get();
        // The title turning into the other user's full name shows that the conversation has
        // loaded.
        await(() -> "Jon Brooks".equals(String.valueOf(chat.getTitle())) ? chat : null);
        // The typing notice goes to the members the chat has loaded and stored.
        await(() -> ChatRealmRepository.getGroupMembers(conversation).size() == 2 ? chat : null);
        ((EditText) chat.findViewById(ViewIds2.etChatSendMessage)).setText("See you at");
        // Setting text in the input is enough to emit a typing notice. The other side's first
        // recorded payload must have isTyping true, this conversation's id, and the app's user's
        // id as returned by registerUser.
        JSONObject typing = await(() -> jonClient.typing.isEmpty() ? null : jonClient.typing.get(0));
        assertTrue(typing.getBoolean("isTyping"));
        assertEquals(conversation, typing.getString("conversationId"));
        assertEquals(ivy, typing.getJSONObject("user").getInt("id"));

        // Now the other direction: the other user's notice targets the app's user by id, and the
        // action bar's subtitle must show their first name with "is typing…".
        jonClient.socket.emit("conversation.setTyping", new JSONObject().put("isTyping", true)
                .put("conversationId", conversation).put("userIds", new JSONArray().put(ivy)));
        await(() -> "Jon is typing…".equals(String.valueOf(chat.getSupportActionBar().getSubtitle())) ? chat : null);

        // The activity goes through pause, stop and destroy. A new activity for the same
        // conversation must show the unsent text again, so the draft outlives the activity.
        controller.pause().stop().destroy();
        ChatWindowActivity again = openChat(conversation).get();
        assertEquals("See you at", ((EditText) again.findViewById(ViewIds2.etChatSendMessage)).getText().toString());
    }

    @Test
    public void aFilePickedInAOneToOneChatReachesTheContact() throws Exception {
        // ChatCameraTest.file gives the Uri that the picker result hands back below.
        Uri file = ChatCameraTest.file("agenda.pdf", "the agenda");
        int kim = server.registerUser("kim@chatwindow.example.com", "secret-k", "Kim", "Novak");
        server.registerUser("leo@chatwindow.example.com", "secret-l", "Leo", "Park");
        Other leo = new Other("leo@chatwindow.example.com", "secret-l");
        String conversation = leo.conversationWith(kim);
        // Storage write is granted before sign-in, because Robolectric reports ungranted
        // permissions as denied.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        signIn("kim@chatwindow.example.com", "secret-k");

        ChatWindowActivity chat = openChat(conversation).get();
        // The attach button starts a picker for a result. The test answers that same request with
        // RESULT_OK and the file's Uri as data.
        chat.findViewById(R.id.imgAddFiles).performClick();
        ShadowActivity.IntentForResult picker = await(() -> shadowOf(chat).getNextStartedActivityForResult());
        shadowOf(chat).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(file));

        // The upload has arrived once the other user's history lists an attachment whose
        // originalName is the picked file's name. The test then also waits for ChatService's queue
        // to drain, so nothing is still sending when signOut runs.
        await(() -> GroupChatTest.history(leo.token, conversation).contains("\"originalName\":\"agenda.pdf\"") ? true : null);
        await(() -> ChatService.getInstance(RuntimeEnvironment.getApplication()).messageQueue.isEmpty() ? true : null);
    }

    @Test
    public void anEmoticonPickedFromThePanelIsTypedAndSent() throws Exception {
        int mia = server.registerUser("mia@chatwindow.example.com", "secret-m", "Mia", "Stone");
        server.registerUser("ned@chatwindow.example.com", "secret-n", "Ned", "Hale");
        Other ned = new Other("ned@chatwindow.example.com", "secret-n");
        String conversation = ned.conversationWith(mia);
        signIn("mia@chatwindow.example.com", "secret-m");

        ChatWindowActivity chat = openChat(conversation).get();
        EditText input = chat.findViewById(ViewIds2.etChatSendMessage);
        input.setText("Great ");
        // The cursor sits at 6, the end of "Great ", and the expected text is "Great " followed by
        // the first People emoji.
        input.setSelection(6);
        chat.findViewById(ViewIds.btnEmoticons).performClick();
        // The emoticon button fills the keyboard area with a panel whose first child is the emoji
        // grid. Clicking the grid's item 0 enters People.DATA[0].
        GridView emoticons = (GridView) ((ViewGroup) chat.findViewById(ViewIds.keyboardReplacement)).getChildAt(0);
        emoticons.performItemClick(null, 0, 0);
        chat.findViewById(ViewIds2.btnChatSend).performClick();

        String sent = "Great " + People.DATA[0].getEmoji();
        await(() -> GroupChatTest.history(ned.token, conversation).contains(sent) ? true : null);
        await(() -> ChatService.getInstance(RuntimeEnvironment.getApplication()).messageQueue.isEmpty() ? true : null);
    }
}
