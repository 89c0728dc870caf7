/*
 * One Robolectric test starts an audio call from a group's members screen. The signed-in user
 * opens the group's options and then its members, and picks the member's "Audio call" entry; the
 * app opens the chat window, which then opens the outgoing call screen. The member is a socket
 * peer built through `CallsTest`, listening for conference events. The test checks that the ring
 * carries the chat's conversation id and that ending the call reaches the peer. The server field
 * is copied into the helper classes whose statics the test uses.
 */
package com.jalviria;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.jalviria.ui.chat.options.SettingsActivity;
import com.jalviria.ui.chat.options.groupmembers.GroupMembersActivity;
import com.jalviria.ui.conversation.ChatWindowActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubserver.ReplacementServer;
import unnamed.CallManager2;
import com.elrelix.calls_implementation.activities.OutgoingCallActivity;
import unnamed.ViewIds2;

import static com.jalviria.StartAndSignInTest.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A call to a group member from the members screen's menu: the member's chat opens and starts it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MemberCallTest {

    /**
     * Set once per class; copied below into every helper class whose static methods read their own
     * server field.
     */
    static ReplacementServer server;
    /** The member's socket and the call screen, as CallsTest keeps them (closed with the sign-out). */
    final CallsTest calls = new CallsTest();

    @BeforeClass
    public static void startServer() {
        server = StartApp.sharedServer();
        RecentTabTest.server = server;
        ConversationOptionsTest.server = server;
        // `CallsTest` needs the server for `signInForCalls` and for the peer's socket.
        CallsTest.server = server;
    }

    @Before
    @After
    public void signOut() {
        // Delegates to `CallsTest`, so the peer's socket and any call screen are closed together
        // with the sign-out, before and after each test.
        calls.signedOut();
    }

    @Test
    public void aMembersAudioCallRingsThem() throws Exception {
        CallsTest.Peer lea = calls.new Peer("lea@membercalltest.example.com", "secret-l", "Lea", "Moss");
        // Listening starts before the call is placed, so neither the ring nor the end is missed.
        lea.listen("conference.incoming", "conference.ended");
        server.registerUser("kim@membercalltest.example.com", "secret-k", "Kim", "Lund");
        String kimToken = server.accessToken("kim@membercalltest.example.com", "secret-k");
        // The group is created by the other user, with the peer as its member.
        String choir = RecentTabTest.group(kimToken, "Choir", lea.id);
        CallsTest.signInForCalls("kim@membercalltest.example.com", "secret-k");

        SettingsActivity settings = ConversationOptionsTest.openOptions(choir);
        settings.findViewById(ViewIds2.viewMembers).performClick();
        // Built and set up directly from the intent the options screen started.
        GroupMembersActivity members = Robolectric.buildActivity(GroupMembersActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        RecyclerView list = members.findViewById(R.id.recyclerView);
        GroupMembersTest.choose(list, "Lea Moss", "Audio call");
        // The chat window comes first; it is started here so that it can go on to start the call
        // screen.
        Intent chat = await(() -> IncomingCallTest.startedScreen(ChatWindowActivity.class));
        StartApp.start(chat);

        OutgoingCallActivity screen = (OutgoingCallActivity) calls.open(await(() -> IncomingCallTest.startedScreen(OutgoingCallActivity.class)));
        JSONObject incoming = await(() -> lea.event("conference.incoming"));
        // The ring's conversation id must equal the id the chat window was opened with.
        assertEquals(chat.getStringExtra("conversationId"), incoming.getString("conversationId"));
        CallsTest.awaitStartAnswered();
        screen.findViewById(R.id.ibEndCall).performClick();
        await(() -> lea.event("conference.ended"));
        // Returns only once `CallManager2` reports no call in progress, so the next test starts
        // idle.
        await(() -> CallManager2.getInstance().areWeInCall() ? null : true);
    }
}
