/*
 * Exercises what a group chat does besides plain sending: retrying a send that failed while the
 * server was unreachable, previewing and sending a typed link, translating another member's
 * message, exchanging typing notices over a socket, and starting a group video call. Each test
 * registers fresh users on the shared server, builds a group through helpers borrowed from
 * RecentTabTest and GroupChatTest, signs in, opens the group, and polls with await until the app's
 * asynchronous work shows. The helper objects others and calls hold sockets and call screens.
 * signOut runs before and after every test, so none of these carries over.
 */
package com.jalviria;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.elrelix.calls_implementation.activities.OutgoingCallActivity;
import com.jalviria.ui.conversation.ChatWindowActivity;
import com.jalviria.ui.main.MainActivity;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.TimeUnit;

import stubserver.ReplacementServer;
import unnamed.CallManager;
import unnamed.ChatRealmRepository;
import unnamed.ChatService;
import unnamed.ViewIds2;

import static com.jalviria.GroupChatTest.choose;
import static com.jalviria.GroupChatTest.history;
import static com.jalviria.GroupChatTest.openGroup;
import static com.jalviria.RecentTabTest.call;
import static com.jalviria.RecentTabTest.group;
import static com.jalviria.StartAndSignInTest.await;
import static com.jalviria.StartAndSignInTest.findText;
import static com.jalviria.StartAndSignInTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A group chat's other jobs: resend of a failed send, link previews, translation, typing notices. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GroupChatJobsTest {

    static ReplacementServer server;
    /** The other member's socket, as ChatWindowTest keeps it (disconnected with the sign-out). */
    final ChatWindowTest others = new ChatWindowTest();
    /** A caller's socket and the call screens, as CallsTest keeps them (closed with the sign-out). */
    final CallsTest calls = new CallsTest();

    @BeforeClass
    public static void startServer() {
        server = StartApp.sharedServer();
        // The borrowed helpers read their own classes' static server fields. Each must point at
        // the same shared server before any test runs.
        RecentTabTest.server = server;
        ChatWindowTest.server = server;
        CallsTest.server = server;
    }

    @Before
    @After
    public void signOut() {
        // Because it is both @Before and @After, it also clears anything left by an earlier class
        // or by a test that failed midway.
        others.signOut();
        calls.signedOut();
    }

    /** A member and a group another member made with them; that member's token. */
    static String[] groupOf(String member, String other, String name) {
        // Names become emails under this class's domain. The result holds, in order: the group id,
        // the other member's token, and the member's user id as text.
        int id = server.registerUser(member + "@groupchatjobstest.example.com", "secret", member, "Lane");
        server.registerUser(other + "@groupchatjobstest.example.com", "secret", other, "Moss");
        String token = server.accessToken(other + "@groupchatjobstest.example.com", "secret");
        // group() declares a checked exception. It is rethrown unchecked so callers need not
        // declare it.
        try {
            return new String[]{group(token, name, id), token, String.valueOf(id)};
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static void awaitSendQueue() throws InterruptedException {
        // Returns null, meaning keep waiting, while the app's send queue still holds anything, and
        // true once it is empty.
        await(() -> ChatService.getInstance(RuntimeEnvironment.getApplication()).messageQueue.isEmpty() ? true : null);
    }

    @Test
    public void aSendThatFailsIsNotifiedShownAndResentByATap() throws Exception {
        String[] group = groupOf("Amy", "Ben", "Trip");
        ChatWindowActivity chat = openGroup(signIn("Amy@groupchatjobstest.example.com", "secret"), "Trip");
        View screen = chat.getWindow().getDecorView();
        // Waits until both members of the group are stored locally before anything is sent.
        await(() -> ChatRealmRepository.getGroupMembers(group[0]).size() == 2 ? true : null);

        // The server can't be reached: the chat service tries 12 times, 5 seconds apart, then gives
        // up. Its Rx timers run on the real clock: a test clock there would also be kept by any
        // app-wide timer started meanwhile, and later test classes would wait on it.
        server.setReachable(false);
        try {
            ((EditText) chat.findViewById(ViewIds2.etChatSendMessage)).setText("Are you there?");
            chat.findViewById(ViewIds2.btnChatSend).performClick();
            TextView failed = null;
            // Polls for up to 150 seconds, well past the 60 seconds of 12 tries 5 seconds apart.
            // Each turn advances the paused main looper by 50 ms and also sleeps 50 ms of real
            // time, since the retry timers run on the real clock.
            for (long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(150); failed == null; ) {
                assertTrue("the send was not given up", System.nanoTime() < end);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(50);
                TextView shown = findText(screen, "Not sent. Tap to retry.");
                // The failure label must be both present and visible. A view that exists but is
                // hidden does not end the loop.
                failed = shown != null && shown.isShown() ? shown : null;
            }
        } finally {
            // Restored in finally, so a failed wait does not leave the shared server unreachable
            // for later tests.
            server.setReachable(true);
        }
        NotificationManager manager = (NotificationManager) chat.getSystemService(Context.NOTIFICATION_SERVICE);
        // Finds the failure notification by its title. get() throws if none was posted, which
        // fails the test.
        Notification failure = shadowOf(manager).getAllNotifications().stream()
                .filter(n -> "Message not sent".equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE))))
                .findFirst().get();
        assertEquals("Resend", failure.actions[0].title.toString());

        // A tap on the failed message resends it, as the notification's "Resend" does.
        findText(screen, "Are you there?").performClick();
        // The tap records an activity start. Starting it for real is what lets the resend run.
        StartApp.start(await(() -> shadowOf(chat).getNextStartedActivity()));
        // Checks, using the other member's token, that the server's history now contains the text.
        await(() -> history(group[1], group[0]).contains("Are you there?") ? true : null);
        // An inverse wait: it yields true only once the failure label is no longer shown.
        await(() -> findText(screen, "Not sent. Tap to retry.").isShown() ? null : true);
        // A successful resend must also have removed the failure notification.
        assertTrue(shadowOf(manager).getAllNotifications().stream()
                .noneMatch(n -> "Message not sent".equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)))));
        awaitSendQueue();
    }

    @Test
    public void aLinkTypedIsPreviewedAndSentWithItsPreview() throws Exception {
        // A local web server serves the page the link points to, so the preview is fetched without
        // leaving the machine. It is stopped in finally.
        HttpServer site = beach();
        try {
            String[] group = groupOf("Cat", "Dan", "Coast");
            ChatWindowActivity chat = openGroup(signIn("Cat@groupchatjobstest.example.com", "secret"), "Coast");
            View screen = chat.getWindow().getDecorView();
            // The link goes into the typed text. Typing alone, without sending, is what should
            // bring up the preview panel.
            String link = "http://127.0.0.1:" + site.getAddress().getPort() + "/beach";
            ((EditText) chat.findViewById(ViewIds2.etChatSendMessage)).setText("Look " + link);
            View panel = chat.findViewById(R.id.linkPreviewWhileTyping);
            await(() -> panel.isShown() && findText(panel, "Beach day") != null ? true : null);
            assertTrue(findText(panel, "Sand, sun and sea") != null);

            chat.findViewById(ViewIds2.btnChatSend).performClick();
            await(() -> history(group[1], group[0]).contains("Beach day") ? true : null);
            String sent = history(group[1], group[0]);
            // The stored message must carry the link under a "link" key plus the page description,
            // showing the preview went out with it. The history text is the failure message if it
            // did not.
            assertTrue(sent, sent.contains("\"link\":\"" + link + "\"") && sent.contains("Sand, sun and sea"));
            // Once the message is sent, the typing preview panel is expected to hide.
            await(() -> panel.isShown() ? null : true);
            awaitSendQueue();
        } finally {
            site.stop(0);
        }
    }

    /** A web page (/beach) whose title and description a link preview shows. */
    static HttpServer beach() throws Exception {
        // Binding to port 0 lets the system choose a free port. Tests read the real port back
        // through getAddress().
        HttpServer site = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        site.createContext("/beach", exchange -> {
            // The page supplies the title in <title> and the description in an og:description meta
            // tag, the two texts the test looks for.
            byte[] page = ("<html><head><title>Beach day</title><meta property=\"og:description\" content=\"Sand, sun and sea\">"
                    + "</head><body>Beach</body></html>").getBytes(StandardCharsets.UTF_8);
            // The length sent is the byte count. The page is ASCII, so it equals the character
            // count.
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        site.start();
        return site;
    }

    @Test
    public void anotherMembersMessageIsTranslatedIntoTheLanguageChosenOnTheMeTab() throws Exception {
        String[] group = groupOf("Eve", "Fay", "Books");
        // The other member posts before Eve signs in, so the message reaches her only through the
        // loaded history.
        call(group[1], "POST", "v1/conversations/" + group[0] + "/messages", "{\"typeId\":0,\"content\":\"Good morning\"}");
        MainActivity main = signIn("Eve@groupchatjobstest.example.com", "secret");
        main.viewPager.setCurrentItem(4);
        // Opens translation from page 4 of the pager. A help dialog comes first, its positive
        // button leads to a language list, and the list's entry at index 1 is chosen.
        await(() -> main.<View>findViewById(R.id.helloTranslateContainer)).performClick();
        // Runs the click's queued main-thread work, so the help dialog exists before
        // getLatestDialog reads it.
        shadowOf(main.getMainLooper()).idle();
        AlertDialog help = (AlertDialog) ShadowDialog.getLatestDialog();
        help.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        // getLatestDialog keeps returning the help dialog until the list appears, so the wait is
        // for any other dialog.
        AlertDialog languages = await(() -> ShadowDialog.getLatestDialog() != help ? (AlertDialog) ShadowDialog.getLatestDialog() : null);
        shadowOf(languages.getListView()).performItemClick(1);
        // The code at the same index in the code array is the one the chosen language should use.
        String code = main.getResources().getStringArray(R.array.translation_language_codes)[1];

        ChatWindowActivity chat = openGroup(main, "Books");
        View screen = chat.getWindow().getDecorView();
        // On another member's message, menu option 3 is Translate.
        assertEquals("Translate", choose(screen, "Good morning", 3));
        // The expected text is the code in brackets, the original text, then the code upper-cased
        // in parentheses. With a code "xx" that would be "[xx] Good morning (XX)".
        await(() -> findText(screen, "[" + code + "] Good morning (" + code.toUpperCase() + ")"));
    }

    @Test
    public void typingInAGroupReachesTheOtherMemberAndTheirsShowsUnderTheName() throws Exception {
        int gus = server.registerUser("gus@groupchatjobstest.example.com", "secret", "Gus", "Park");
        int hal = server.registerUser("hal@groupchatjobstest.example.com", "secret", "Hal", "Reed");
        // Hal's side is a separate client socket logged in as Hal, created through
        // ChatWindowTest's inner class so that signOut disconnects it.
        ChatWindowTest.Other halClient = others.new Other("hal@groupchatjobstest.example.com", "secret");
        String crew = group(halClient.token, "Crew", gus);
        ChatWindowActivity chat = openGroup(signIn("gus@groupchatjobstest.example.com", "secret"), "Crew");
        // The notices go to the members the chat has stored (its member list loads as it opens).
        await(() -> ChatRealmRepository.getChatUserById(String.valueOf(hal)) != null
                && ChatRealmRepository.getGroupMembers(crew).size() == 2 ? true : null);
        ((EditText) chat.findViewById(ViewIds2.etChatSendMessage)).setText("On my way");
        // Takes the first typing event Hal's socket received. Its fields must name this group and
        // Gus as the one typing.
        JSONObject typing = await(() -> halClient.typing.isEmpty() ? null : halClient.typing.get(0));
        assertTrue(typing.getBoolean("isTyping"));
        assertEquals(crew, typing.getString("conversationId"));
        assertEquals(gus, typing.getJSONObject("user").getInt("id"));

        // Now Hal types. The event lists Gus's id among its recipients, and Gus's chat should show
        // the notice as its action bar subtitle.
        halClient.socket.emit("conversation.setTyping", new JSONObject().put("isTyping", true)
                .put("conversationId", crew).put("userIds", new JSONArray().put(gus)));
        // String.valueOf turns a missing subtitle into "null", so the check simply keeps waiting
        // instead of throwing.
        await(() -> "Hal is typing…".equals(String.valueOf(chat.getSupportActionBar().getSubtitle())) ? true : null);
    }

    @Test
    public void theGroupChatsVideoCallButtonCallsTheGroup() throws Exception {
        CallsTest.Peer kit = calls.new Peer("kit@groupchatjobstest.example.com", "secret", "Kit", "Lowe");
        // Kit's socket records these two events, so the test can wait for each one.
        kit.listen("conference.incoming", "conference.ended");
        int lee = server.registerUser("lee@groupchatjobstest.example.com", "secret", "Lee", "Nash");
        String band = group(kit.token, "Band", lee);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        MainActivity main = signIn("lee@groupchatjobstest.example.com", "secret");
        StartAndSignInTest.awaitSocketAuthorized();
        ChatWindowActivity chat = openGroup(main, "Band");

        shadowOf(chat).clickMenuItem(R.id.groupChatVideoCall);
        // The outgoing call screen is taken from the started activities and opened through
        // CallsTest, which keeps it for closing at sign-out.
        OutgoingCallActivity screen = (OutgoingCallActivity) calls.open(await(() -> IncomingCallTest.startedScreen(OutgoingCallActivity.class)));
        JSONObject incoming = await(() -> kit.event("conference.incoming"));
        // The incoming-call event Kit receives must name the group's conversation.
        assertEquals(band, incoming.getString("conversationId"));
        CallsTest.awaitStartAnswered();
        // Ending the call from the outgoing screen must reach Kit as conference.ended.
        screen.findViewById(R.id.ibEndCall).performClick();
        await(() -> kit.event("conference.ended"));
    }
}
