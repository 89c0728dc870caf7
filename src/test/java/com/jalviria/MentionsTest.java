/*
 * One Robolectric test covers @mentions in a group chat. Another user creates the group; the
 * signed-in member opens it, waits until the other member is stored locally, and types "@" with
 * part of the name. The single suggestion is tapped, which completes the mention in the input. The
 * test then reads the sent message back from the server to check how the text and the mention are
 * encoded, and checks that the chat's own list shows the name restored.
 */
package com.jalviria;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.jalviria.application.JalviRiaApplication;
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

import stubserver.ReplacementServer;
import unnamed.ChatRealmRepository;
import unnamed.ChatService;
import unnamed.LogoutHelper;
import unnamed.ViewIds2;

import static com.jalviria.GroupChatTest.history;
import static com.jalviria.GroupChatTest.openGroup;
import static com.jalviria.RecentTabTest.group;
import static com.jalviria.StartAndSignInTest.await;
import static com.jalviria.StartAndSignInTest.findText;
import static com.jalviria.StartAndSignInTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** @mentions in a group chat: the member list offers a name, the mention goes into the input and to the server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MentionsTest {

    /**
     * Set once per class and copied into `RecentTabTest`, whose `group` helper reads its own
     * field.
     */
    static ReplacementServer server;

    @BeforeClass
    public static void startServer() {
        server = StartApp.sharedServer();
        RecentTabTest.server = server;
    }

    @Before
    @After
    public void signOut() {
        // Runs before and after each test, so every test starts signed out.
        LogoutHelper.logout((JalviRiaApplication) RuntimeEnvironment.getApplication());
    }

    @Test
    public void typingAtAndPartOfANameOffersTheMemberAndTheMentionIsSent() throws Exception {
        int ann = server.registerUser("ann@mentionstest.example.com", "secret-a", "Ann", "Wood");
        int cleo = server.registerUser("cleo@mentionstest.example.com", "secret-c", "Cleo", "Marsh");
        String cleoToken = server.accessToken("cleo@mentionstest.example.com", "secret-c");
        // Created with the other user's token; the signed-in user is added as a member.
        String band = group(cleoToken, "Band", ann);

        MainActivity main = signIn("ann@mentionstest.example.com", "secret-a");
        ChatWindowActivity chat = openGroup(main, "Band");
        EditText input = chat.findViewById(ViewIds2.etChatSendMessage);
        RecyclerView names = chat.findViewById(R.id.rvGroupChatMentions);
        RecyclerView messages = chat.findViewById(ViewIds2.recyclerView);
        // The names offered are the group's members the chat has stored (its member list loads as it opens).
        await(() -> ChatRealmRepository.getGroupMembers(band).stream().anyMatch(m -> m.getObjectId().equals(String.valueOf(cleo)))
                && ChatRealmRepository.getChatUserById(String.valueOf(cleo)) != null ? true : null);
        // Appending one character at a time gives the input one change per character rather than a
        // single replacement, and the suggestion list reacts to the text as it grows.
        for (char c : "Hi @cl".toCharArray()) input.getText().append(c);
        // Exactly one suggestion, the matching member, must be visible and laid out before it is
        // tapped.
        await(() -> names.getVisibility() == View.VISIBLE && !names.isLayoutRequested() && names.getChildCount() == 1
                && findText(names.getChildAt(0), "Cleo Marsh") != null ? true : null);
        names.getChildAt(0).performClick();
        // The tap replaces "@cl" with "@", the full name and a trailing space.
        assertEquals("Hi @Cleo Marsh ", input.getText().toString());
        input.getText().append("play?");
        chat.findViewById(ViewIds2.btnChatSend).performClick();

        // The app sends the text with a space where the mention was and the mention at that place;
        // its own list shows the name put back.
        await(() -> history(cleoToken, band).contains("play?") ? true : null);
        String sent = history(cleoToken, band);
        // Traced: the input "Hi @Cleo Marsh play?" is sent as "Hi " plus one space where the
        // mention stood, plus the typed space, plus "play?", which gives three spaces in a row.
        assertTrue(sent, sent.contains("\"content\":\"Hi   play?\""));
        // positionIndex 3 is the offset of that single placeholder space, after "H", "i" and " "
        // at offsets 0 to 2.
        assertTrue(sent, sent.contains("\"mentions\":[{\"objectId\":\"" + cleo + "\",\"objectTypeId\":0,\"positionIndex\":3,\"name\":\"Cleo Marsh\"}]"));
        // The sender's own list shows the message with the name put back in place of the
        // placeholder.
        await(() -> findText(messages, "Hi @Cleo Marsh") != null ? true : null);
        // Waiting for the send queue to empty keeps a pending message from running into the
        // sign-out after the test.
        await(() -> ChatService.getInstance(RuntimeEnvironment.getApplication()).messageQueue.isEmpty() ? true : null);
    }
}
