/*
 * Walks from the Me tab's invite row to the Add People screen and then to its search screen, and
 * checks that the search's add-people button leads back to Add People. It then searches by last
 * name, opens the person found and compares the chat id the app uses with the server's own
 * one-to-one conversation for the pair. Finally it checks that the same person is listed under
 * recent searches on the main screen's global search and opens the same conversation from there.
 * The shared server is kept in RecentTabTest's static field, which this class uses throughout.
 */
package com.jalviria;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.jalviria.application.JalviRiaApplication;
import com.jalviria.ui.InviteNetworkActivity;
import com.jalviria.ui.conversation.ChatWindowActivity;
import com.jalviria.ui.main.MainActivity;
import com.jalviria.ui.search.NewSearchActivity;
import com.jalviria.ui.search.SearchActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import unnamed.LogoutHelper;

import static com.jalviria.HelloTabTest.row;
import static com.jalviria.StartAndSignInTest.await;
import static com.jalviria.StartAndSignInTest.findText;
import static com.jalviria.StartAndSignInTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The contact search screen, opened from the invite screen's search. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ContactSearchTest {

    @BeforeClass
    public static void startServer() {
        // The shared server is stored in RecentTabTest's static field rather than one of this
        // class.
        RecentTabTest.server = StartApp.sharedServer();
    }

    @Before
    @After
    public void signOut() {
        LogoutHelper.logout((JalviRiaApplication) RuntimeEnvironment.getApplication());
    }

    @Test
    public void aPersonFoundOnTheServerByNameOpensTheirChatAndBecomesARecentSearch() throws Exception {
        RecentTabTest.server.registerUser("ada@contactsearchtest.example.com", "secret-a", "Ada", "Wendt");
        int bruno = RecentTabTest.server.registerUser("bruno@contactsearchtest.example.com", "secret-b", "Bruno", "Zeller");
        MainActivity main = signIn("ada@contactsearchtest.example.com", "secret-a");
        main.viewPager.setCurrentItem(4);
        await(() -> main.<View>findViewById(R.id.tvInviteNetwork)).performClick();
        InviteNetworkActivity invite = (InviteNetworkActivity) StartApp.start(shadowOf(main).getNextStartedActivity());
        await(() -> invite.<View>findViewById(R.id.search)).performClick();
        Intent toSearch = shadowOf(invite).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), toSearch.getComponent().getClassName());
        // Started by hand from the recorded intent, as with the invite screen.
        SearchActivity search = (SearchActivity) StartApp.start(toSearch);
        // Its invite button leads back to the invite screen.
        search.findViewById(R.id.btnAddPeople).performClick();
        // Only the recorded intent is checked; the invite screen is not started again.
        assertEquals(InviteNetworkActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());

        ((SearchView) search.findViewById(R.id.etSearch)).setQuery("Zeller", false);
        RecyclerView results = search.findViewById(R.id.recyclerView);
        // The query must list the other user and must not list the user who is searching.
        row(results, "Bruno Zeller").performClick();
        assertNull(findText(results, "Ada Wendt"));
        // Awaited because the chat screen may be started after the click has returned.
        Intent toChat = await(() -> shadowOf(search).getNextStartedActivity());
        assertEquals(ChatWindowActivity.class.getName(), toChat.getComponent().getClassName());
        String ada = RecentTabTest.server.accessToken("ada@contactsearchtest.example.com", "secret-a");
        // Looking up the pair's one-to-one conversation as the searcher gives the id the opened
        // chat must carry.
        String chat = RecentTabTest.call(ada, "GET", "v1/conversations/types/0/object-types/0/objects/" + bruno, null)
                .getAsJsonObject("conversation").get("id").getAsString();
        assertEquals(chat, toChat.getStringExtra("conversationId"));

        // The person is now a recent search on the global search screen, and opens the same chat from there.
        main.etSearch.performClick();
        NewSearchActivity global = (NewSearchActivity) StartApp.start(shadowOf(main).getNextStartedActivity());
        row(global.findViewById(R.id.rvRecentSearches), "Bruno Zeller").performClick();
        assertEquals(chat, await(() -> shadowOf(global).getNextStartedActivity()).getStringExtra("conversationId"));
    }
}
