/*
 * Tests the search screen's "search all" list against the shared server stored in RecentTabTest.
 * Users, groups, connection requests and messages are set up through the server's API. The app is
 * signed in and the query is typed into the search view. row, called through await, polls until a
 * row with the text is laid out, scrolling down as it goes. The tests cover stored and server
 * results, paging through "show more", accepting a connection, messages that open the chat at a
 * message, and a secret conversation that stays closed.
 */
package com.jalviria;

import android.app.Instrumentation;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.jalviria.application.JalviRiaApplication;
import com.jalviria.ui.conversation.ChatWindowActivity;
import com.jalviria.ui.main.MainActivity;
import com.jalviria.ui.search.NewSearchActivity;
import com.jalviria.ui.search.ShowMoreResultsActivity;
import com.jalviria.ui.search.searchMessages.searchMessagesResult.SearchMessagesResultActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import unnamed.LogoutHelper;

import static com.jalviria.RecentTabTest.call;
import static com.jalviria.RecentTabTest.group;
import static com.jalviria.StartAndSignInTest.await;
import static com.jalviria.StartAndSignInTest.findText;
import static com.jalviria.StartAndSignInTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The search screen's "search all" results: stored ones, the server's, a result opened, and "show more". */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SearchAllResultsTest {

    /**
     * Every address in this class ends in this suffix, which keeps its users apart from those of
     * other classes on the shared server.
     */
    private static final String DOMAIN = "@searchallresultstest.example.com";

    @BeforeClass
    public static void startServer() {
        // The shared server is stored in RecentTabTest's static field, which this class reads for
        // every registration and token.
        RecentTabTest.server = StartApp.sharedServer();
    }

    @Before
    @After
    public void signOut() {
        LogoutHelper.logout((JalviRiaApplication) RuntimeEnvironment.getApplication());
    }

    @Test
    public void storedAndServerResultsOpenAChatAndShowMorePagesPeopleAndConnects() throws Exception {
        int tess = RecentTabTest.server.registerUser("tess" + DOMAIN, "secret-t", "Tess", "Vance");
        // Six users who share the surname Marmot. Index i gets the password "secret-" + i, so
        // index 2 signs in with "secret-2". tokens[i] lines up with names[i].
        String[] names = {"Ulla", "Vera", "Wim", "Xena", "Yves", "Zora"};
        String[] tokens = new String[names.length];
        for (int i = 0; i < names.length; i++) {
            String email = names[i].toLowerCase() + DOMAIN;
            RecentTabTest.server.registerUser(email, "secret-" + i, names[i], "Marmot");
            tokens[i] = RecentTabTest.server.accessToken(email, "secret-" + i);
        }
        // The first user's group named Marmot includes the signed-in user, so the app stores it
        // and the search finds it locally.
        group(tokens[0], "Marmot", tess);
        // Zora, last on the server's pages, has asked Tess to connect.
        call(tokens[5], "POST", "rest/v1.1/requests", "{\"idUserSender\":" + tess + ",\"typeOfAction\":1}");

        MainActivity main = signIn("tess" + DOMAIN, "secret-t");
        RecyclerView recent = MainActivity.getRecentFragment(main).getView().findViewById(R.id.recyclerView);
        // Waits for the group to appear in the recent tab, so it is stored before the search runs.
        await(() -> RecentTabTest.row(recent, "Marmot"));
        main.etSearch.performClick();
        NewSearchActivity search = (NewSearchActivity) StartApp.start(shadowOf(main).getNextStartedActivity());
        ((SearchView) search.findViewById(R.id.etSearch)).setQuery("marmot", false);

        // The stored group first, then the row that asks the server.
        RecyclerView results = search.getSearchAllFragment().getView().findViewById(R.id.recyclerView);
        await(() -> row(results, "Groups"));
        await(() -> row(results, "Marmot"));
        await(() -> row(results, "Search everyone")).performClick();
        // The server's people (three, and a footer for the rest) and groups.
        await(() -> row(results, "More People"));
        await(() -> row(results, "Ulla Marmot"));
        // The fourth user must be missing, so the list stops before the rest of the server's
        // people.
        assertTrue(row(results, "Xena Marmot") == null);

        // A person opens a chat with them.
        row(results, "Ulla Marmot").performClick();
        Intent toChat = await(() -> shadowOf(search).getNextStartedActivity());
        assertEquals(ChatWindowActivity.class.getName(), toChat.getComponent().getClassName());
        // The conversation id is read from the server using the first user's token; the chat
        // screen must receive the same id.
        String chat = call(tokens[0], "GET", "v1/conversations/types/0/object-types/0/objects/" + tess, null)
                .getAsJsonObject("conversation").get("id").getAsString();
        assertEquals(chat, toChat.getStringExtra("conversationId"));

        // "More People" shows the rest page by page, by the server's cursor.
        row(results, "More People").performClick();
        Intent toMore = await(() -> shadowOf(search).getNextStartedActivity());
        assertEquals(ShowMoreResultsActivity.class.getName(), toMore.getComponent().getClassName());
        ShowMoreResultsActivity more = (ShowMoreResultsActivity) StartApp.start(toMore);
        RecyclerView people = more.findViewById(R.id.recyclerView);
        // The paging screen's first page shows the fifth user but not the sixth, who appears only
        // after "Search more" fetches the next page.
        await(() -> row(people, "Yves Marmot"));
        assertTrue(row(people, "Zora Marmot") == null);
        await(() -> row(people, "Search more")).performClick();
        View zoraRow = await(() -> row(people, "Zora Marmot"));

        // Connecting with Zora accepts her request.
        zoraRow.findViewById(R.id.connectSolaborateUser).performClick();
        // Waits for the row's sent indicator to become visible, which marks the connect as done in
        // the list.
        await(() -> {
            View sent = row(people, "Zora Marmot");
            return sent != null && sent.findViewById(R.id.connectionSentIndicator).getVisibility() == View.VISIBLE ? true : null;
        });
        // Seen from the requester's side, the server must now mark the signed-in user as a
        // connection, since her pending request was accepted.
        assertTrue(call(tokens[5], "GET", "v1/search/users/tess", null).getAsJsonArray("users").get(0).getAsJsonObject()
                .get("isConnection").getAsBoolean());
    }

    @Test
    public void connectingFromThePaneAcceptsAPendingRequest() throws Exception {
        int opal = RecentTabTest.server.registerUser("opal" + DOMAIN, "secret-o", "Opal", "Finch");
        RecentTabTest.server.registerUser("pete" + DOMAIN, "secret-p", "Pete", "Finch");
        String pete = RecentTabTest.server.accessToken("pete" + DOMAIN, "secret-p");
        // The second user asks to connect before the first signs in, so the connect pressed below
        // meets a request that is already pending.
        call(pete, "POST", "rest/v1.1/requests", "{\"idUserSender\":" + opal + ",\"typeOfAction\":1}");

        MainActivity main = signIn("opal" + DOMAIN, "secret-o");
        main.etSearch.performClick();
        NewSearchActivity search = (NewSearchActivity) StartApp.start(shadowOf(main).getNextStartedActivity());
        ((SearchView) search.findViewById(R.id.etSearch)).setQuery("finch", false);
        RecyclerView results = search.getSearchAllFragment().getView().findViewById(R.id.recyclerView);
        await(() -> row(results, "Search everyone")).performClick();
        await(() -> row(results, "Pete Finch")).findViewById(R.id.connectSolaborateUser).performClick();
        await(() -> {
            View sent = row(results, "Pete Finch");
            return sent != null && sent.findViewById(R.id.connectionSentIndicator).getVisibility() == View.VISIBLE ? true : null;
        });
        assertTrue(call(pete, "GET", "v1/search/users/opal", null).getAsJsonArray("users").get(0).getAsJsonObject()
                .get("isConnection").getAsBoolean());
    }

    @Test
    public void aConversationsMatchingMessagesOpenTheChatAtTheMessage() throws Exception {
        int ines = RecentTabTest.server.registerUser("ines" + DOMAIN, "secret-i", "Ines", "Quill");
        RecentTabTest.server.registerUser("jan" + DOMAIN, "secret-j", "Jan", "Reed");
        String jan = RecentTabTest.server.accessToken("jan" + DOMAIN, "secret-j");
        // write opens a conversation with a first message and returns its id; the two messages
        // after it hold the two keywords searched for later.
        String chat = RecentTabTest.write(jan, ines, "Hello");
        String jam = call(jan, "POST", "v1/conversations/" + chat + "/messages", "{\"typeId\":1,\"content\":\"Quince jam for you\"}")
                .getAsJsonObject("message").get("id").getAsString();
        call(jan, "POST", "v1/conversations/" + chat + "/messages", "{\"typeId\":1,\"content\":\"Plum tart for later\"}");

        // The chat's history is stored once it has been opened.
        MainActivity main = signIn("ines" + DOMAIN, "secret-i");
        RecyclerView recent = MainActivity.getRecentFragment(main).getView().findViewById(R.id.recyclerView);
        await(() -> RecentTabTest.row(recent, "Jan Reed")).performClick();
        StartApp.start(shadowOf(main).getNextStartedActivity());
        // Polls the local repository until it holds a match for each keyword, since search reads
        // stored messages only.
        await(() -> unnamed.ChatRealmRepository.searchMessages(chat, "quince").isEmpty()
                || unnamed.ChatRealmRepository.searchMessages(chat, "plum").isEmpty() ? null : true);

        main.etSearch.performClick();
        NewSearchActivity search = (NewSearchActivity) StartApp.start(shadowOf(main).getNextStartedActivity());
        ((SearchView) search.findViewById(R.id.etSearch)).setQuery("quince", false);
        RecyclerView results = search.getSearchAllFragment().getView().findViewById(R.id.recyclerView);
        await(() -> row(results, "Chat History"));
        // The conversation's row shows a count of one, because only one stored message contains
        // "quince".
        await(() -> row(results, "1 message")).performClick();
        Intent toMessages = await(() -> shadowOf(search).getNextStartedActivity());
        assertEquals(SearchMessagesResultActivity.class.getName(), toMessages.getComponent().getClassName());

        SearchMessagesResultActivity messages = (SearchMessagesResultActivity) StartApp.start(toMessages);
        await(() -> row(messages.findViewById(R.id.recyclerView), "Quince jam for you")).performClick();
        Intent toChat = await(() -> shadowOf(messages).getNextStartedActivity());
        assertEquals(ChatWindowActivity.class.getName(), toChat.getComponent().getClassName());
        assertEquals(chat, toChat.getStringExtra("conversationId"));
        // The chat must open at the jam message, whose id the server returned when it was posted.
        assertEquals(jam, toChat.getStringExtra(ChatWindowActivity.EXTRA_MESSAGE_ID));

        // Brought forward for another keyword, the screen shows that keyword's results.
        new Instrumentation().callActivityOnNewIntent(messages, SearchMessagesResultActivity.Companion.createIntent(messages, chat, "plum"));
        await(() -> row(messages.findViewById(R.id.recyclerView), "Plum tart for later"));
        // After the new intent the earlier keyword's message must be gone from the list.
        assertNull(findText(messages.findViewById(R.id.recyclerView), "Quince jam for you"));
    }

    @Test
    public void aSecretResultStaysShutWhileEndToEndEncryptionIsOff() throws Exception {
        int kim = RecentTabTest.server.registerUser("kim" + DOMAIN, "secret-k", "Kim", "Lowe");
        RecentTabTest.server.registerUser("lev" + DOMAIN, "secret-l", "Lev", "Moss");
        String lev = RecentTabTest.server.accessToken("lev" + DOMAIN, "secret-l");
        MainActivity main = signIn("kim" + DOMAIN, "secret-k");
        // Creates a conversation of type 1 flagged secret that includes the signed-in user, and
        // reads its id from the response.
        String secret = call(lev, "POST", "v1/conversations/types/1", "{\"name\":\"Hush\",\"isSecret\":true,\"objects\":[{\"objectId\":\""
                + kim + "\",\"objectTypeId\":0}]}").getAsJsonObject("conversation").get("id").getAsString();
        call(lev, "POST", "v1/conversations/" + secret + "/messages", "{\"typeId\":0,\"content\":\"Psst\"}");
        // Waits until the secret conversation is stored locally, so the search can find it.
        await(() -> unnamed.ChatRealmRepository.getConversationDetailsById(secret));

        main.etSearch.performClick();
        NewSearchActivity search = (NewSearchActivity) StartApp.start(shadowOf(main).getNextStartedActivity());
        ((SearchView) search.findViewById(R.id.etSearch)).setQuery("hush", false);
        RecyclerView results = search.getSearchAllFragment().getView().findViewById(R.id.recyclerView);
        await(() -> row(results, "Hush")).performClick();
        assertEquals("You haven't enabled End-to-end encryption in the Settings.", await(ShadowToast::getTextOfLatestToast));
        // Besides the toast, no activity may have been started by the click.
        assertNull(shadowOf(search).getNextStartedActivity());
    }

    /** The list's laid-out row that shows the text, scrolling further down while it is not there. */
    static View row(RecyclerView list, String text) {
        // Returns null while adapter updates or a layout are pending, so the rows checked match
        // the current data.
        if (list.hasPendingAdapterUpdates() || list.isLayoutRequested()) return null;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView found = findText(list.getChildAt(i), text);
            // A match only counts when its text view is shown, so hidden copies in recycled rows
            // are not taken.
            if (found != null && found.isShown()) return list.getChildAt(i);
        }
        // Scrolls 200 pixels further each time the text is not found, so the next poll sees rows
        // further down.
        list.scrollBy(0, 200);
        return null;
    }
}
