/*
 * Exercises the two filters of conversation search. The group test seeds three messages from two
 * members and picks one member in the members filter. It checks that member's message list and
 * that tapping its first row opens the chat at that member's newest message. The date test seeds
 * three messages in a one-to-one chat, picks today in the calendar and checks the chat opens at
 * the last message. openFilter starts the search screen and the chosen filter, laidOut waits for a
 * settled list, and day finds a calendar cell.
 */
package com.jalviria;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.jalviria.application.JalviRiaApplication;
import com.jalviria.ui.chat.options.search.ConversationSearchActivity;
import com.jalviria.ui.chat.options.search.date.DateFilterActivity;
import com.jalviria.ui.chat.options.search.groupmembers.GroupMembersFilterActivity;
import com.jalviria.ui.conversation.ChatWindowActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.Calendar;

import stubserver.ReplacementServer;
import unnamed.LocalGroupMessagesFragment;
import unnamed.LogoutHelper;
import unnamed.ViewIds2;

import static com.jalviria.ConversationSearchTest.call;
import static com.jalviria.StartAndSignInTest.await;
import static com.jalviria.StartAndSignInTest.findText;
import static com.jalviria.StartAndSignInTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The conversation search's group-members and date filters (GroupMembersFilterActivity, DateFilterActivity). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ConversationFiltersTest {

    /**
     * Signs out before and after each test so sessions never carry over between tests on the
     * shared application.
     */
    @Before
    @After
    public void signOut() {
        LogoutHelper.logout((JalviRiaApplication) RuntimeEnvironment.getApplication());
    }

    /** The search's filter row with the id, tapped once it shows; the filter screen it starts. */
    static android.app.Activity openFilter(String conversation, boolean isGroup, int row) throws Exception {
        // The search screen is built directly from extras instead of being reached through the
        // chat's menus.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConversationSearchActivity.class)
                .putExtra("isGroup", isGroup).putExtra("conversationId", conversation).putExtra("isSecret", false);
        ConversationSearchActivity search = Robolectric.buildActivity(ConversationSearchActivity.class, intent).setup().get();
        // Waits until ConversationSearchTest.shown reports the filter row as shown, then taps it.
        await(() -> ConversationSearchTest.shown(search, row) ? search : null).findViewById(row).performClick();
        // Returns the started filter screen; the caller casts it to the expected type.
        return StartApp.start(shadowOf(search).getNextStartedActivity());
    }

    /**
     * Returns the list only once it is shown, has no pending adapter updates and no layout
     * requested, so its children match the adapter; otherwise it returns null, which lets it be
     * polled.
     */
    static RecyclerView laidOut(View view) {
        RecyclerView list = view.findViewById(R.id.recyclerView);
        return list != null && list.isShown() && !list.hasPendingAdapterUpdates() && !list.isLayoutRequested() ? list : null;
    }

    @Test
    public void aPickedMembersMessagesInTheGroupOpenTheChatAtTheMessage() throws Exception {
        ReplacementServer server = StartApp.sharedServer();
        int ada = server.registerUser("ada@conversationfilterstest.example.com", "secret-a", "Ada", "Finch");
        server.registerUser("bo@conversationfilterstest.example.com", "secret-b", "Bo", "Grant");
        int cy = server.registerUser("cy@conversationfilterstest.example.com", "secret-c", "Cy", "Hale");
        String bo = server.accessToken("bo@conversationfilterstest.example.com", "secret-b");
        String cyToken = server.accessToken("cy@conversationfilterstest.example.com", "secret-c");
        // The group is created with the sender's token and names the other two users, so all three
        // are members.
        String quiz = call(server, bo, "POST", "v1/conversations/types/1", "{\"name\":\"Quiz\",\"objects\":[{\"objectId\":\"" + ada
                + "\",\"objectTypeId\":0},{\"objectId\":\"" + cy + "\",\"objectTypeId\":0}]}").getAsJsonObject("conversation").get("id").getAsString();
        // Each row holds the message id, text and sender token; the second user's message sits
        // between the sender's two, so filtering by the sender must skip it.
        String[][] sent = {{"q1", "Round one", bo}, {"q2", "Cy was here", cyToken}, {"q3", "Round two", bo}};
        for (String[] message : sent) {
            // The same value is used as both id and clientMessageId.
            call(server, message[2], "POST", "v1/conversations/" + quiz + "/messages", "{\"id\":\"" + message[0] + "\",\"clientMessageId\":\""
                    + message[0] + "\",\"typeId\":0,\"content\":\"" + message[1] + "\"}");
        }
        ChatWindowActivity chat = GroupChatTest.openGroup(signIn("ada@conversationfilterstest.example.com", "secret-a"), "Quiz");
        // Waiting for the last message makes sure the history has loaded before the filter opens.
        await(() -> findText(chat.getWindow().getDecorView(), "Round two"));
        // Waits until every group member has a user record in the local store, so each member can
        // be shown by name.
        await(() -> unnamed.ChatRealmRepository.getGroupMembers(quiz).stream()
                .allMatch(m -> unnamed.ChatRealmRepository.getChatUserById(m.getObjectId()) != null) ? true : null);

        GroupMembersFilterActivity filter = (GroupMembersFilterActivity) openFilter(quiz, true, ViewIds2.groupMembersFilter);
        View screen = filter.getWindow().getDecorView();
        await(() -> findText(screen, "Cy Hale"));
        ((SearchView) filter.findViewById(R.id.searchView)).setQuery("bo", false);
        RecyclerView members = await(() -> laidOut(screen) != null && findText(screen, "Cy Hale") == null ? laidOut(screen) : null);
        // After filtering, the first row must be the picked member.
        assertNotNull(findText(members.getChildAt(0), "Bo Grant"));
        members.getChildAt(0).performClick();
        // Once "Round one" shows, the list is taken from the first LocalGroupMessagesFragment;
        // get() runs only after that text has appeared.
        RecyclerView messages = await(() -> findText(screen, "Round one") != null ? laidOut(filter.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof LocalGroupMessagesFragment).findFirst().get().requireView()) : null);
        // Two of the three messages: q1 and q3 belong to the picked member, and q2 is excluded.
        assertEquals(2, messages.getAdapter().getItemCount());
        // The title is built from the picked member's first name.
        assertEquals("Bo's Messages", filter.getSupportActionBar().getTitle().toString());
        // The first row opens the chat at q3, the newer of the member's two messages.
        messages.getChildAt(0).performClick();
        Intent opened = shadowOf(filter).getNextStartedActivity();
        assertEquals(ChatWindowActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(quiz, opened.getStringExtra("conversationId"));
        assertEquals("q3", opened.getStringExtra("messageId"));
    }

    /** The calendar's day with the number, shown and enabled, or null. */
    static CheckedTextView day(View view, String number) {
        if (view instanceof CheckedTextView && view.isShown() && view.isEnabled() && number.equals(((CheckedTextView) view).getText().toString())) {
            return (CheckedTextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                CheckedTextView found = day(((ViewGroup) view).getChildAt(i), number);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void theDateFiltersDayWithMessagesOpensTheChatAtItsLastMessage() throws Exception {
        ReplacementServer server = StartApp.sharedServer();
        int dan = server.registerUser("dan@conversationfilterstest.example.com", "secret-d", "Dan", "Iver");
        server.registerUser("eli@conversationfilterstest.example.com", "secret-e", "Eli", "Jones");
        String eli = server.accessToken("eli@conversationfilterstest.example.com", "secret-e");
        // The pair's one-to-one conversation, whose id the messages below are posted into.
        String conversation = call(server, eli, "GET", "v1/conversations/types/0/object-types/0/objects/" + dan, null)
                .getAsJsonObject("conversation").get("id").getAsString();
        // Posts messages d0, d1 and d2 in order, all sent during this run.
        for (int i = 0; i < 3; i++) {
            call(server, eli, "POST", "v1/conversations/" + conversation + "/messages",
                    "{\"id\":\"d" + i + "\",\"clientMessageId\":\"d" + i + "\",\"typeId\":0,\"content\":\"Day note " + i + "\"}");
        }
        signIn("dan@conversationfilterstest.example.com", "secret-d");
        // The chat is opened directly from its intent; the wait for three items makes sure all
        // messages have reached the app before the date filter opens.
        ChatWindowActivity chat = Robolectric.buildActivity(ChatWindowActivity.class,
                ChatWindowActivity.createIntent(RuntimeEnvironment.getApplication(), false, conversation)).setup().get();
        RecyclerView history = chat.findViewById(ViewIds2.recyclerView);
        await(() -> history.getAdapter().getItemCount() == 3 ? history : null);

        DateFilterActivity dates = (DateFilterActivity) openFilter(conversation, false, ViewIds2.dateFilter);
        View calendar = dates.findViewById(ViewIds2.calendarView);
        // Today's day of the month as text, for example 7 becomes "7", matching the calendar
        // cell's label.
        String today = String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        // Waits until today's cell is shown and enabled, then taps it.
        await(() -> day(calendar, today)).performClick();
        Intent opened = shadowOf(dates).getNextStartedActivity();
        assertEquals(ChatWindowActivity.class.getName(), opened.getComponent().getClassName());
        // d2 is the last of the three messages posted today.
        assertEquals("d2", opened.getStringExtra("messageId"));
    }
}
