/*
 * Checks the group members screen reached from a group's options: the member list, messaging and
 * profile entries from a row's popup menu, and removal by tapping a row. The test builds a
 * three-member group through the HTTP API, signs in as its creator, and follows the options
 * screen's intent into GroupMembersActivity. It drives that screen through row and choose, which
 * both poll until the list is laid out. Results are checked against the intents the screens start
 * and against the server's member list.
 */
package com.jalviria;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalviria.application.JalviRiaApplication;
import com.jalviria.ui.chat.options.SettingsActivity;
import com.jalviria.ui.chat.options.groupmembers.GroupMembersActivity;
import com.jalviria.ui.conversation.ChatWindowActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import stubserver.ReplacementServer;
import unnamed.LogoutHelper;
import unnamed.ViewIds2;

import static com.jalviria.RecentTabTest.call;
import static com.jalviria.StartAndSignInTest.await;
import static com.jalviria.StartAndSignInTest.findText;
import static com.jalviria.StartAndSignInTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A group's members (GroupMembersActivity), opened from the conversation options' "view members":
 * the list, a member's chat from the row's menu, and a member removed by tapping the row.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GroupMembersTest {

    static ReplacementServer server;

    @BeforeClass
    public static void startServer() {
        server = StartApp.sharedServer();
        RecentTabTest.server = server;
        // Helpers from RecentTabTest and ConversationOptionsTest read their own static server
        // fields, so both are set to the shared server.
        ConversationOptionsTest.server = server;
    }

    @Before
    @After
    public void signOut() {
        LogoutHelper.logout((JalviRiaApplication) RuntimeEnvironment.getApplication());
    }

    /** The member's row once the list shows it, else null. */
    static View row(RecyclerView list, String name) {
        // While adapter updates are pending or a layout is requested, child views may not match
        // the data. Returning null makes await try again.
        if (list.hasPendingAdapterUpdates() || list.isLayoutRequested()) return null;
        // Only attached children are searched, so a member scrolled out of view is not found.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = findText(list.getChildAt(i), name);
            if (text != null) return list.getChildAt(i);
        }
        return null;
    }

    @Test
    public void membersAreListedOneIsMessagedAndOneRemoved() throws Exception {
        server.registerUser("kim@groupmemberstest.example.com", "secret-k", "Kim", "Lund");
        int lea = server.registerUser("lea@groupmemberstest.example.com", "secret-l", "Lea", "Moss");
        int max = server.registerUser("max@groupmemberstest.example.com", "secret-m", "Max", "Nash");
        String kimToken = server.accessToken("kim@groupmemberstest.example.com", "secret-k");
        // Posting to conversation type 1, with both users as objects of type 0, creates the group.
        // The new id is read from conversation.id in the response.
        String club = call(kimToken, "POST", "v1/conversations/types/1", "{\"name\":\"Book club\",\"objects\":[{\"objectId\":\""
                + lea + "\",\"objectTypeId\":0},{\"objectId\":\"" + max + "\",\"objectTypeId\":0}]}")
                .getAsJsonObject("conversation").get("id").getAsString();
        signIn("kim@groupmemberstest.example.com", "secret-k");

        SettingsActivity settings = ConversationOptionsTest.openOptions(club);
        settings.findViewById(ViewIds2.viewMembers).performClick();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(GroupMembersActivity.class.getName(), intent.getComponent().getClassName());
        // The recorded intent is built into a live activity so its list can be used.
        GroupMembersActivity members = Robolectric.buildActivity(GroupMembersActivity.class, intent).setup().get();
        RecyclerView list = members.findViewById(R.id.recyclerView);

        choose(list, "Lea Moss", "Send message");
        Intent chat = await(() -> shadowOf(members).getNextStartedActivity());
        assertEquals(ChatWindowActivity.class.getName(), chat.getComponent().getClassName());
        // The id of Kim's conversation with Lea, looked up by Lea's user id. Both the chat intent
        // and the profile intent must carry this id.
        String withLea = call(kimToken, "GET", "v1/conversations/types/0/object-types/0/objects/" + lea, null)
                .getAsJsonObject("conversation").get("id").getAsString();
        assertEquals(withLea, chat.getStringExtra("conversationId"));
        // Her profile: the details and options of the conversation with her.
        choose(list, "Lea Moss", "View profile");
        Intent profile = await(() -> shadowOf(members).getNextStartedActivity());
        assertEquals(SettingsActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(withLea, profile.getStringExtra("conversationId"));
        // Its "Message" button opens the chat with her.
        SettingsActivity her = Robolectric.buildActivity(SettingsActivity.class, profile).setup().get();
        await(() -> findText(her.getWindow().getDecorView(), "Message")).performClick();
        assertEquals(withLea, await(() -> shadowOf(her).getNextStartedActivity()).getStringExtra("conversationId"));

        // A plain tap on Max's row removes him. The wait then requires Lea still listed and Max
        // gone.
        await(() -> row(list, "Max Nash")).performClick();
        await(() -> row(list, "Lea Moss") != null && row(list, "Max Nash") == null ? true : null);
        String onServer = call(kimToken, "GET", "v1/conversations/" + club + "/members", null).toString();
        // Ids are matched inside quotes so that, for example, id 12 does not match within id 123.
        assertTrue(onServer.contains("\"" + lea + "\"") && !onServer.contains("\"" + max + "\""));
    }

    /** The member's options menu, then its item by that title. */
    static void choose(RecyclerView list, String member, String item) throws Exception {
        // The row's options button opens a popup whose content view is a ListView.
        await(() -> row(list, member)).findViewById(ViewIds2.contactOptions).performClick();
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            // Items are matched by their exact text rather than by position, so menu order does
            // not matter.
            if (menu.getAdapter().getItem(i).toString().equals(item)) menu.performItemClick(null, i, 0);
        }
    }
}
