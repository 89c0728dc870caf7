/*
 * Tests the group chat screen against the shared server, with a second member acting only through
 * HTTP calls. openGroup and history are shared with other test classes. openGroup opens a named
 * group from page 1 of MainActivity's pager and starts the resulting ChatWindowActivity; history
 * fetches a conversation's history as a given member. choose long-presses a message and picks a
 * menu item by position. The app is logged out before and after each test, so no session carries
 * into the next.
 */
package com.jalviria;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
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
import org.robolectric.shadows.ShadowDialog;

import stubserver.ReplacementServer;
import unnamed.ChatService;
import unnamed.GroupChatFragment;
import unnamed.LogoutHelper;
import unnamed.ViewIds2;

import static com.jalviria.RecentTabTest.call;
import static com.jalviria.RecentTabTest.group;
import static com.jalviria.RecentTabTest.row;
import static com.jalviria.StartAndSignInTest.await;
import static com.jalviria.StartAndSignInTest.findText;
import static com.jalviria.StartAndSignInTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A group chat through GroupChatFragment and GroupChatPresenter2, another member at the other end. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GroupChatTest {

    static ReplacementServer server;

    @BeforeClass
    public static void startServer() {
        server = StartApp.sharedServer();
        // group, row and call read RecentTabTest's static server, so that field is pointed at the
        // shared server too.
        RecentTabTest.server = server;
    }

    @Before
    @After
    public void signOut() {
        // Logging out before a test clears a session left by an earlier class. Logging out after
        // keeps this class's users out of the next one.
        LogoutHelper.logout((JalviRiaApplication) RuntimeEnvironment.getApplication());
    }

    /** The group opened from the Groups tab. */
    static ChatWindowActivity openGroup(MainActivity main, String name) throws Exception {
        main.viewPager.setCurrentItem(1);
        RecyclerView list = MainActivity.getGroupsFragment(main).getView().findViewById(R.id.recyclerView);
        // The row appears only after the groups load, so await polls for it before clicking.
        await(() -> row(list, name)).performClick();
        // The click only records an intent. Starting it for real gives the chat activity that the
        // tests drive.
        return (ChatWindowActivity) StartApp.start(await(() -> shadowOf(main).getNextStartedActivity()));
    }

    /** The conversation's history as the member with the token fetches it. */
    static String history(String token, String conversationId) {
        try {
            // The JSON body is returned as text, so callers can simply search it for message
            // content.
            return call(token, "GET", "v1/conversations/" + conversationId + "/history", null).toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Test
    public void aGroupChatShowsTheHistoryAndWhatIsSentReachesTheOtherMember() throws Exception {
        int amy = server.registerUser("amy@groupchattest.example.com", "secret-a", "Amy", "Reed");
        server.registerUser("ben@groupchattest.example.com", "secret-b", "Ben", "Cole");
        String ben = server.accessToken("ben@groupchattest.example.com", "secret-b");
        String trip = group(ben, "Trip", amy);
        // The message is posted before Amy signs in, so it can only reach her screen through the
        // history load.
        call(ben, "POST", "v1/conversations/" + trip + "/messages", "{\"typeId\":0,\"content\":\"Where to?\"}");

        ChatWindowActivity chat = openGroup(signIn("amy@groupchattest.example.com", "secret-a"), "Trip");
        // A group conversation must be shown by GroupChatFragment inside the chat window's
        // container.
        assertTrue(chat.getSupportFragmentManager().findFragmentById(R.id.chatWindowContainer) instanceof GroupChatFragment);
        View screen = chat.getWindow().getDecorView();
        await(() -> findText(screen, "Where to?"));

        ((EditText) chat.findViewById(ViewIds2.etChatSendMessage)).setText("To the sea");
        chat.findViewById(ViewIds2.btnChatSend).performClick();
        // The sent text shows locally first. The server check that follows confirms it actually
        // reached the other member.
        await(() -> findText(screen, "To the sea"));
        await(() -> history(ben, trip).contains("To the sea") ? true : null);
        // The app marks its send done on the main thread; a test that ends before that leaves the
        // message at the head of the send queue, where it holds up every later send.
        await(() -> ChatService.getInstance(RuntimeEnvironment.getApplication()).messageQueue.isEmpty() ? true : null);
    }

    /** A long press on the message with the text, then the menu's option at that place; its text. */
    static String choose(View screen, String text, int option) throws Exception {
        RecyclerView list = screen.findViewById(ViewIds2.recyclerView);
        // Rows of a changed list have no position until the next layout: wait for it.
        await(() -> list.hasPendingAdapterUpdates() || list.isLayoutRequested() ? null : findText(list, text)).performLongClick();
        // The long press shows its menu as the latest dialog. The option's text is read from the
        // adapter before the click closes the menu.
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        String chosen = menu.getListView().getAdapter().getItem(option).toString();
        menu.getListView().performItemClick(null, option, 0);
        return chosen;
    }

    @Test
    public void theMessageMenuCopiesAndDeletesForOneselfOrForEveryone() throws Exception {
        int kim = server.registerUser("kim@groupchattest.example.com", "secret-k", "Kim", "Ross");
        server.registerUser("lou@groupchattest.example.com", "secret-l", "Lou", "Hart");
        String lou = server.accessToken("lou@groupchattest.example.com", "secret-l");
        String plans = group(lou, "Plans", kim);
        call(lou, "POST", "v1/conversations/" + plans + "/messages", "{\"typeId\":0,\"content\":\"Lou's plan\"}");

        ChatWindowActivity chat = openGroup(signIn("kim@groupchattest.example.com", "secret-k"), "Plans");
        GroupChatFragment fragment = (GroupChatFragment) chat.getSupportFragmentManager().findFragmentById(R.id.chatWindowContainer);
        View screen = chat.getWindow().getDecorView();
        ((EditText) chat.findViewById(ViewIds2.etChatSendMessage)).setText("Oops");
        chat.findViewById(ViewIds2.btnChatSend).performClick();
        // Sent (status 2), the own text's menu offers deleting for everyone.
        await(() -> fragment.getMessages().stream().anyMatch(m -> "Oops".equals(m.getContent()) && m.getSentStatus() == 2) ? true : null);

        // Option 0 copies the text, so the clipboard's first item must then hold exactly that
        // text.
        assertEquals("Copy Text", choose(screen, "Oops", 0));
        ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Oops", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Option 3 on one's own sent text deletes it for everyone. The screen shows a placeholder,
        // and the server's history keeps the placeholder without the original text.
        assertEquals("Delete for Everyone", choose(screen, "Oops", 3));
        await(() -> findText(screen, "This message has been deleted.") != null && findText(screen, "Oops") == null ? true : null);
        await(() -> history(lou, plans).contains("This message has been deleted.") ? true : null);
        assertFalse(history(lou, plans).contains("Oops"));

        // Option 2 on the other member's message deletes it only for Kim. It is gone from her
        // screen and her history but remains in Lou's.
        assertEquals("Delete for Myself", choose(screen, "Lou's plan", 2));
        await(() -> findText(screen, "Lou's plan") == null ? true : null);
        assertTrue(history(lou, plans).contains("Lou's plan"));
        // A fresh token for Kim lets the history be read as she sees it.
        String kimToken = server.accessToken("kim@groupchattest.example.com", "secret-k");
        assertFalse(history(kimToken, plans).contains("Lou's plan"));
    }
}
