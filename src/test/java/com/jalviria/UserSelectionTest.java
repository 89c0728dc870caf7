/*
 * Checks that a group message forwarded from the message menu reaches the user picked on the
 * selection screen. The test seeds three users and their conversations on the shared stub server,
 * signs one in, opens the group chat, forwards a message, and picks a recipient. It then checks
 * the recipient's conversation history on the server and waits for the chat service's outgoing
 * queue to drain. Signing out before and after each test stops a session from leaking between
 * tests on the shared server.
 */
package com.jalviria;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jalviria.application.JalviRiaApplication;
import com.jalviria.ui.conversation.ChatWindowActivity;
import com.jalviria.ui.userselection.UserSelectionActivity;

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

import static com.jalviria.GroupChatTest.choose;
import static com.jalviria.GroupChatTest.history;
import static com.jalviria.GroupChatTest.openGroup;
import static com.jalviria.RecentTabTest.call;
import static com.jalviria.RecentTabTest.group;
import static com.jalviria.RecentTabTest.write;
import static com.jalviria.StartAndSignInTest.await;
import static com.jalviria.StartAndSignInTest.findText;
import static com.jalviria.StartAndSignInTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** UserSelectionActivity with ChatForwardPresenter: users picked for what the screen was opened for. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserSelectionTest {

    static ReplacementServer server;

    @BeforeClass
    public static void startServer() {
        server = StartApp.sharedServer();
        // Gives RecentTabTest the same server, since its static helpers seed this test's data.
        RecentTabTest.server = server;
    }

    @Before
    @After
    public void signOut() {
        // Clears any session left by this or an earlier test, so signIn starts from a signed-out
        // app.
        LogoutHelper.logout((JalviRiaApplication) RuntimeEnvironment.getApplication());
    }

    /** The row showing the name on the selection screen. */
    static View pick(UserSelectionActivity selection, String name) throws Exception {
        // The lambda returns null for "not yet", so await keeps polling until the named row is
        // laid out.
        RecyclerView list = selection.findViewById(R.id.rvUserSelection);
        return await(() -> {
            // While adapter updates are pending or a layout is requested, the children may not yet
            // show the current data, so this poll is skipped.
            if (list.hasPendingAdapterUpdates() || list.isLayoutRequested()) return null;
            for (int i = 0; i < list.getChildCount(); i++) {
                if (findText(list.getChildAt(i), name) != null) return list.getChildAt(i);
            }
            return null;
        });
    }

    @Test
    public void aGroupMessageForwardedFromTheMessageMenuReachesThePickedUser() throws Exception {
        int amy = server.registerUser("amy@userselectiontest.example.com", "secret-a", "Amy", "Reed");
        server.registerUser("ben@userselectiontest.example.com", "secret-b", "Ben", "Cole");
        server.registerUser("cal@userselectiontest.example.com", "secret-c", "Cal", "Moss");
        String ben = server.accessToken("ben@userselectiontest.example.com", "secret-b");
        String cal = server.accessToken("cal@userselectiontest.example.com", "secret-c");
        // Ben's group "Trip" has Amy as a member, so the message posted next lands in a chat she
        // can open.
        String trip = group(ben, "Trip", amy);
        call(ben, "POST", "v1/conversations/" + trip + "/messages", "{\"typeId\":0,\"content\":\"Meet at noon\"}");
        // The direct conversation id with Cal is used twice: to wait for Amy's local copy and to
        // read Cal's history.
        String withCal = write(cal, amy, "Hi Amy");

        com.jalviria.ui.main.MainActivity main = signIn("amy@userselectiontest.example.com", "secret-a");
        // Waits until the direct conversation with Cal is stored locally before the group is
        // opened.
        await(() -> ChatRealmRepository.getConversationById(withCal));
        ChatWindowActivity chat = openGroup(main, "Trip");
        View screen = chat.getWindow().getDecorView();
        await(() -> findText(screen, "Meet at noon"));

        // The menu entry at index 1 of that message's menu must be "Forward".
        assertEquals("Forward", choose(screen, "Meet at noon", 1));
        // The forward starts the selection screen; its intent is taken from the chat and launched.
        UserSelectionActivity selection = (UserSelectionActivity) StartApp.start(await(() -> shadowOf(chat).getNextStartedActivity()));
        pick(selection, "Cal Moss").performClick();
        selection.findViewById(R.id.btnUserSelectionDone).performClick();
        assertTrue(selection.isFinishing());
        await(() -> history(cal, withCal).contains("Meet at noon") ? true : null);
        // An empty queue means nothing is left waiting to be sent when the test signs out.
        await(() -> ChatService.getInstance(RuntimeEnvironment.getApplication()).messageQueue.isEmpty() ? true : null);
    }
}
