package com.jalviria;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalviria.application.JalviRiaApplication;
import com.jalviria.ui.conversation.ChatWindowActivity;
import com.jalviria.ui.main.MainActivity;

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
import unnamed.ChatService;
import unnamed.ContactsFragment;
import unnamed.LogoutHelper;
import unnamed.ViewIds2;

import static com.jalviria.StartAndSignInTest.await;
import static com.jalviria.StartAndSignInTest.signIn;
import static com.jalviria.StartAndSignInTest.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen's chat and contact jobs against the replacement server, with a second user on
 * its own socket and REST calls as the other end.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatAndContactsTest {

    static ReplacementServer server;

    @BeforeClass
    public static void startServer() {
        server = StartApp.sharedServer();
    }

    /** The other users' sockets of the current test. */
    final List<Socket> sockets = new CopyOnWriteArrayList<>();

    /**
     * Before and after each test whoever used the app last (another test, perhaps of another
     * class) signs out, which closes the app's socket; the other users go offline.
     */
    @Before
    @After
    public void signOut() {
        for (Socket socket : sockets) {
            socket.disconnect();
        }
        LogoutHelper.logout((JalviRiaApplication) RuntimeEnvironment.getApplication());
    }

    /** The other user's client: a signed-in socket that keeps the events it gets, and REST calls. */
    final class OtherClient {
        final String token;
        final Socket socket;
        final List<Object[]> events = new CopyOnWriteArrayList<>();

        OtherClient(String email, String password) throws Exception {
            token = server.accessToken(email, password);
            socket = StartApp.socket(server.baseUrl());
            for (String event : new String[] {"conversation.newMessage", "connectivity.statusChanged"}) {
                socket.on(event, args -> events.add(new Object[] {event, args[0].toString()}));
            }
            CountDownLatch authorized = new CountDownLatch(1);
            JSONObject authorize = new JSONObject().put("token", token);
            socket.on(Socket.EVENT_CONNECT, args ->
                    socket.emit("client.authorize", authorize, (Ack) ack -> authorized.countDown()));
            socket.connect();
            sockets.add(socket);
            assertTrue(authorized.await(10, TimeUnit.SECONDS));
        }

        /** The first event of that name whose JSON holds the text, or null. */
        JsonObject event(String name, String text) {
            for (Object[] event : events) {
                if (event[0].equals(name) && ((String) event[1]).contains(text)) {
                    return JsonParser.parseString((String) event[1]).getAsJsonObject();
                }
            }
            return null;
        }

        JsonObject post(String path, String json) throws Exception {
            HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Authorization", "Bearer " + token);
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
            assertEquals(200, connection.getResponseCode());
            return JsonParser.parseString(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** The list row (RecyclerView item) that holds the view. */
    static View rowOf(View view) {
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The Contacts tab's view. */
    static View contactsTab(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ContactsFragment) return fragment.getView();
        }
        return null;
    }

    /**
     * The Contacts tab's request row with the name once the list has laid it out, or null: a row
     * the list is about to redraw (its requests reloaded) has no position, and its tap would find
     * no request.
     */
    static View requestRow(MainActivity main, String name) {
        TextView text = findText(contactsTab(main), name);
        View found = text == null ? null : rowOf(text);
        return found != null && found.findViewById(ViewIds2.requestAccept) != null
                && ((RecyclerView) found.getParent()).getChildAdapterPosition(found) >= 0 ? found : null;
    }

    static void acceptRequest(MainActivity main, String name) throws InterruptedException {
        await(() -> requestRow(main, name)).findViewById(ViewIds2.requestAccept).performClick();
    }

    /**
     * A row of the Contacts tab's list with the name (not a request row, which has an accept
     * button), once the list is scrolled to its end.
     */
    static View contactRow(MainActivity main, String name) {
        View tab = contactsTab(main);
        RecyclerView list = tab.findViewById(R.id.recyclerView);
        // Rows of a changed list have no position until the next layout: wait for it.
        if (list.hasPendingAdapterUpdates()) return null;
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        TextView text = findText(tab, name);
        return text != null && rowOf(text).findViewById(ViewIds2.requestAccept) == null ? rowOf(text) : null;
    }

    @Test
    public void aContactRequestIsListedOnTheContactsTabAndAcceptedThere() throws Exception {
        int carol = server.registerUser("carol@example.com", "secret-c", "Carol", "Jones");
        int dan = server.registerUser("dan@example.com", "secret-d", "Dan", "Smith");
        OtherClient danClient = new OtherClient("dan@example.com", "secret-d");
        danClient.post("rest/v1.1/requests", "{\"idUserSender\":" + carol + ",\"typeOfAction\":1,\"accept\":true}");

        MainActivity main = signIn("carol@example.com", "secret-c");
        main.viewPager.setCurrentItem(2);
        acceptRequest(main, "Dan Smith");

        assertEquals(carol, await(() -> danClient.event("connectivity.statusChanged", "\"status\":4")).get("userId").getAsInt());
        await(() -> contactRow(main, "Dan Smith"));
    }

    /**
     * Of five requests, the tab lists the newest three; once one is accepted the other two stay
     * listed, and the badge and "See all" count the four left.
     */
    @Test
    public void theOtherRequestsStayListedWhenOneIsAccepted() throws Exception {
        int ida = server.registerUser("ida@example.com", "secret-i", "Ida", "Moss");
        for (String name : new String[] {"Gil", "Hal", "Ivo", "Jon", "Kit"}) {
            String email = name.toLowerCase() + "@example.com";
            server.registerUser(email, "secret-2", name, "North");
            PushNotificationTest.call(server.accessToken(email, "secret-2"), "POST", "rest/v1.1/requests",
                    "{\"idUserSender\":" + ida + ",\"typeOfAction\":1,\"accept\":true}");
        }

        MainActivity main = signIn("ida@example.com", "secret-i");
        main.viewPager.setCurrentItem(2);
        acceptRequest(main, "Kit North");

        await(() -> contactRow(main, "Kit North"));
        TextView badge = main.tabLayout.getTabAt(2).getCustomView().findViewById(R.id.badge);
        await(() -> badge.getText().toString().equals("4") ? true : null);
        contactsTab(main).<RecyclerView>findViewById(R.id.recyclerView).scrollToPosition(0);
        await(() -> requestRow(main, "Jon North") != null && requestRow(main, "Ivo North") != null ? true : null);
        TextView seeAll = main.findViewById(ViewIds2.textSeeAllRequests);
        assertEquals(View.VISIBLE, seeAll.getVisibility());
        assertEquals("See all (4)", seeAll.getText().toString());
    }

    /**
     * Two requests come while the Contacts tab is open; one sender takes hers back just as the
     * user accepts the other, so both changes reach the app before it redraws the list. The accept
     * ends without a crash: the tab lists neither request, the accepted user among the contacts.
     */
    @Test
    public void aLiveRequestIsAcceptedWhileAnotherIsTakenBack() throws Exception {
        int jo = server.registerUser("jo@example.com", "secret-j", "Jo", "Park");
        server.registerUser("kai@example.com", "secret-2", "Kai", "Quist");
        server.registerUser("lea@example.com", "secret-2", "Lea", "Rowe");
        MainActivity main = signIn("jo@example.com", "secret-j");
        StartAndSignInTest.awaitSocketAuthorized();
        main.viewPager.setCurrentItem(2);
        for (String email : new String[] {"kai@example.com", "lea@example.com"}) {
            PushNotificationTest.call(server.accessToken(email, "secret-2"), "POST", "rest/v1.1/requests",
                    "{\"idUserSender\":" + jo + ",\"typeOfAction\":1,\"accept\":true}");
        }
        View kaiRow = await(() -> requestRow(main, "Lea Rowe") != null ? requestRow(main, "Kai Quist") : null);

        // The main thread runs nothing until both have come: Lea's withdrawal, then the answer to the accept.
        PushNotificationTest.call(server.accessToken("lea@example.com", "secret-2"), "POST", "rest/v1.1/requests",
                "{\"idUserSender\":" + jo + ",\"typeOfAction\":5}");
        Thread.sleep(2000);
        kaiRow.findViewById(ViewIds2.requestAccept).performClick();
        Thread.sleep(2000);

        await(() -> contactRow(main, "Kai Quist"));
        View badge = main.tabLayout.getTabAt(2).getCustomView().findViewById(R.id.badge);
        await(() -> badge.getVisibility() == View.GONE && findText(contactsTab(main), "Lea Rowe") == null ? true : null);
    }

    @Test
    public void aContactAddedByPhoneNumberChatsBothWays() throws Exception {
        int eve = server.registerUser("eve@example.com", "secret-e", "Eve", "Brown");
        server.registerUser("finn@example.com", "secret-f", "Finn", "Taylor");
        server.setPhoneNumber("finn@example.com", "15550100");
        OtherClient finnClient = new OtherClient("finn@example.com", "secret-f");

        MainActivity main = signIn("eve@example.com", "secret-e");
        main.viewPager.setCurrentItem(2);
        await(() -> main.<View>findViewById(ViewIds2.textAddByPhoneNumber)).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.phoneNo)).setText("+1 555 0100");
        dialog.findViewById(R.id.connect).performClick();
        await(() -> finnClient.event("connectivity.statusChanged", "\"status\":2"));
        finnClient.post("rest/v1.1/requests", "{\"idUserSender\":" + eve + ",\"typeOfAction\":2,\"accept\":true}");

        await(() -> contactRow(main, "Finn Taylor")).performClick();
        ChatWindowActivity chat = (ChatWindowActivity) StartApp.start(await(() -> shadowOf(main).getNextStartedActivity()));
        ((EditText) chat.findViewById(ViewIds2.etChatSendMessage)).setText("Hello Finn");
        chat.findViewById(ViewIds2.btnChatSend).performClick();

        JsonObject received = await(() -> finnClient.event("conversation.newMessage", "Hello Finn"));
        assertEquals(chat.getConversationId(), received.get("conversationId").getAsString());
        assertEquals(String.valueOf(eve), received.getAsJsonObject("message").getAsJsonObject("sender").get("objectId").getAsString());
        // The app marks its send done on the main thread; a test that ends before that leaves the
        // message at the head of the send queue, where it holds up every later send.
        await(() -> ChatService.getInstance(RuntimeEnvironment.getApplication()).messageQueue.isEmpty() ? true : null);

        finnClient.post("v1/conversations/" + chat.getConversationId() + "/messages",
                "{\"id\":\"reply-1\",\"clientMessageId\":\"reply-1\",\"typeId\":0,\"content\":\"Hi Eve\"}");
        await(() -> findText(chat.getWindow().getDecorView(), "Hi Eve"));
    }
}
