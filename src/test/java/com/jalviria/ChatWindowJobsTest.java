/*
 * Drives the chat window through three jobs against the shared replacement server: a failed
 * one-to-one send that a tap resends, a mention link in a message that opens another user's chat,
 * and a group video call that joins a conference another user already started. Each test registers
 * fresh users and has the other users act over REST or through CallsTest peers with their own
 * sockets. It then signs the app's user in and works the real activities under Robolectric,
 * polling with lambdas that return null until the expected state holds. Sign-out runs before and
 * after every test, so no test inherits another's session or sockets.
 */
package com.jalviria;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elrelix.calls_implementation.activities.OutgoingCallActivity;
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

import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import stubserver.ReplacementServer;
import unnamed.CallManager;
import unnamed.CallModel;
import unnamed.CallType;
import unnamed.ConferenceSocketClient;
import unnamed.UserModel;
import unnamed.ViewIds2;

import static com.jalviria.GroupChatJobsTest.awaitSendQueue;
import static com.jalviria.GroupChatTest.history;
import static com.jalviria.GroupChatTest.openGroup;
import static com.jalviria.RecentTabTest.call;
import static com.jalviria.StartAndSignInTest.await;
import static com.jalviria.StartAndSignInTest.findText;
import static com.jalviria.StartAndSignInTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The chat window's jobs: resend in a one-to-one chat, a mention opening the user's chat, a group's running conference joined. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatWindowJobsTest {

    /**
     * Set once per class in startServer; it is static because JUnit builds a new test instance for
     * each test method.
     */
    static ReplacementServer server;
    /** The other users' sockets and the call screens, as CallsTest keeps them (closed with the sign-out). */
    final CallsTest calls = new CallsTest();

    /**
     * Copies the one shared server into the static fields of the classes whose helpers are
     * borrowed here, so requests made through those helpers reach the same server as this class.
     */
    @BeforeClass
    public static void startServer() {
        server = StartApp.sharedServer();
        RecentTabTest.server = server;
        ChatWindowTest.server = server;
        CallsTest.server = server;
    }

    /**
     * Runs both before and after each test. Before, it clears whatever an earlier test left
     * behind, even if that test failed midway; after, it ends this test's session. One call serves
     * both cleanups.
     */
    @Before
    @After
    public void signOut() {
        calls.signedOut();
    }

    @Test
    public void aSendThatFailsInAOneToOneChatIsResentByATap() throws Exception {
        // The conversation is set up from the peer's side before sign-in; the chat is then opened
        // on it, and the test waits for its earlier text to show.
        CallsTest.Peer rob = calls.new Peer("rob@chatwindowjobstest.example.com", "secret", "Rob", "Hart");
        int sue = server.registerUser("sue@chatwindowjobstest.example.com", "secret", "Sue", "Moor");
        String conversation = rob.chatWith(sue);
        signIn("sue@chatwindowjobstest.example.com", "secret");
        ChatWindowActivity chat = ChatWindowTest.openChat(conversation).get();
        View screen = chat.getWindow().getDecorView();
        await(() -> findText(screen, "Call me"));

        // As in GroupChatJobsTest: the chat service tries 12 times, 5 seconds apart, on the real clock.
        server.setReachable(false);
        // With 12 tries 5 seconds apart, the service needs about 12 × 5 = 60 seconds to give up,
        // well inside the 150-second bound the loop below allows.
        try {
            ((EditText) chat.findViewById(ViewIds2.etChatSendMessage)).setText("Still on?");
            chat.findViewById(ViewIds2.btnChatSend).performClick();
            // Each round idles the main looper for 50 ms and also sleeps 50 ms of real time,
            // because the retries run on the real clock while posted UI work only runs when
            // Robolectric's main looper is idled. The loop ends once the retry label both exists
            // and is visible.
            for (long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(150); ; ) {
                assertTrue("the send was not given up", System.nanoTime() < end);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(50);
                TextView shown = findText(screen, "Not sent. Tap to retry.");
                if (shown != null && shown.isShown()) break;
            }
        } finally {
            // Reachability is restored in finally, so a failed wait does not leave the shared
            // server refusing requests for later tests.
            server.setReachable(true);
        }

        // Tapping the failed message's text starts another screen, which StartApp.start then runs.
        // The resent text must then reach the peer's history, and the retry label must stop being
        // shown.
        findText(screen, "Still on?").performClick();
        StartApp.start(await(() -> shadowOf(chat).getNextStartedActivity()));
        await(() -> history(rob.token, conversation).contains("Still on?") ? true : null);
        await(() -> findText(screen, "Not sent. Tap to retry.").isShown() ? null : true);
        // The test ends on the send queue, as GroupChatJobsTest does, so a pending send does not
        // run past this test.
        awaitSendQueue();
    }

    /**
     * The sender's message carries an HTML anchor whose href is openChatWithUser followed by the
     * third user's id. The chat renders only the anchor text after "Ask ", with a ClickableSpan
     * over the link.
     */
    @Test
    public void aMentionTappedOpensTheChatWithTheMentionedUser() throws Exception {
        server.registerUser("ivo@chatwindowjobstest.example.com", "secret", "Ivo", "Benn");
        String ivo = server.accessToken("ivo@chatwindowjobstest.example.com", "secret");
        int uma = server.registerUser("uma@chatwindowjobstest.example.com", "secret", "Uma", "Lind");
        int zed = server.registerUser("zed@chatwindowjobstest.example.com", "secret", "Zed", "Kerr");
        String chatId = call(ivo, "GET", "v1/conversations/types/0/object-types/0/objects/" + uma, null).getAsJsonObject("conversation").get("id").getAsString();
        call(ivo, "POST", "v1/conversations/" + chatId + "/messages", "{\"typeId\":0,\"content\":\"Ask <a href='openChatWithUser/" + zed + "'>Zed</a>\"}");
        signIn("uma@chatwindowjobstest.example.com", "secret");
        ChatWindowActivity chat = ChatWindowTest.openChat(chatId).get();
        // The message is found by its rendered text. The first ClickableSpan in it is then invoked
        // directly, the same as a tap on the link.
        TextView text = await(() -> findText(chat.getWindow().getDecorView(), "Ask Zed"));
        ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class)[0].onClick(text);
        // The expected chat is the one-to-one conversation between the mentioned user and the
        // app's user. This GET from the mentioned user's side returns that conversation and
        // creates it if it does not exist yet.
        String zedsChat = call(server.accessToken("zed@chatwindowjobstest.example.com", "secret"), "GET",
                "v1/conversations/types/0/object-types/0/objects/" + uma, null).getAsJsonObject("conversation").get("id").getAsString();
        // The application first closes the open chats (an intent without a conversation), then opens Zed's.
        assertEquals(zedsChat, await(() -> {
            // Each poll takes the next started intent from the application's queue. An intent
            // without a conversationId extra yields null, so await moves past it to the next one;
            // only an intent that names a conversation ends the wait.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return next == null ? null : next.getStringExtra("conversationId");
        }));
    }

    /**
     * The group's creator starts a conference for it over their own socket. The app's user then
     * calls the same group from its chat menu and must join that conference rather than start a
     * new one.
     */
    @Test
    public void aGroupsCallJoinsTheConferenceAlreadyRunningThere() throws Exception {
        CallsTest.Peer kit = calls.new Peer("kit@chatwindowjobstest.example.com", "secret", "Kit", "Lowe");
        CallsTest.Peer mo = calls.new Peer("mo@chatwindowjobstest.example.com", "secret", "Mo", "Dale");
        // Listening starts before anything else, so the join and leave events for the app's user
        // are recorded whenever they arrive.
        kit.listen("conference.newParticipant", "conference.participantLeft");
        int lee = server.registerUser("lee@chatwindowjobstest.example.com", "secret", "Lee", "Nash");
        // The group is created over REST with the creator's token and lists the other two users as
        // its objects. Its id is what the conference and the app's menu both refer to.
        String band = call(kit.token, "POST", "v1/conversations/types/1", "{\"name\":\"Band\",\"objects\":[{\"objectId\":\""
                + lee + "\",\"objectTypeId\":0},{\"objectId\":\"" + mo.id + "\",\"objectTypeId\":0}]}")
                .getAsJsonObject("conversation").get("id").getAsString();

        // Kit calls the group while Lee is away; Mo's phone rings, so the conference goes on.
        CallModel groupCall = new CallModel();
        // The call model is serialized with the app's own ConferenceSocketClient.toJson, so the
        // server gets a start request in the app's format. The participant list is set to an
        // explicitly empty list.
        groupCall.setConversationId(band);
        groupCall.setCallType(CallType.Video);
        groupCall.setChat(true);
        groupCall.setMultiparty(true);
        groupCall.setFrom(new UserModel("Kit Lowe", "duser.jpg", "", kit.id, "", "kit", null));
        groupCall.setParticipants(Collections.emptyList());
        kit.emit("conference.start", ConferenceSocketClient.toJson(groupCall));
        // The ack carries the conference id that the later join and leave events are checked
        // against.
        String conference = await(() -> kit.event("conference.start.ack")).getString("conferenceId");

        // Microphone and camera are granted before the call is placed, because Robolectric reports
        // ungranted permissions as denied.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        MainActivity main = signIn("lee@chatwindowjobstest.example.com", "secret");
        // After sign-in, the test waits for the app's own socket to be authorized, then opens the
        // group's chat from the main screen by its name.
        StartAndSignInTest.awaitSocketAuthorized();
        ChatWindowActivity chat = openGroup(main, "Band");

        shadowOf(chat).clickMenuItem(R.id.groupChatVideoCall);
        OutgoingCallActivity screen = (OutgoingCallActivity) calls.open(await(() -> IncomingCallTest.startedScreen(OutgoingCallActivity.class)));
        // The creator sees the app's user arrive in the very conference it started: the conference
        // id matches, and the participant's objectId is the id registerUser returned.
        JSONObject joined = await(() -> kit.event("conference.newParticipant"));
        assertEquals(conference, joined.getString("conferenceId"));
        assertEquals(lee, joined.getJSONObject("participant").getInt("objectId"));
        // Ending from the call screen must produce a leave event, which the creator hears for the
        // same conference.
        screen.findViewById(R.id.ibEndCall).performClick();
        assertEquals(conference, await(() -> kit.event("conference.participantLeft")).getString("conferenceId"));
    }
}
