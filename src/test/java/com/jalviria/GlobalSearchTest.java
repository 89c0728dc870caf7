/*
 * A Robolectric test of the global search screen opened from the main screen's search field.
 * Through RecentTabTest's REST helpers, setup gives the signed-in user a normal conversation and a
 * secret conversation, each with a message from another user. The test opens search, taps each
 * recent item and types a query. It checks that the normal conversation opens its chat, that the
 * secret one shows a warning toast and opens nothing while encryption is off, and that the query
 * hides the cached items and shows the results pane.
 */
package com.jalviria;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.jalviria.application.JalviRiaApplication;
import com.jalviria.ui.conversation.ChatWindowActivity;
import com.jalviria.ui.main.MainActivity;
import com.jalviria.ui.search.NewSearchActivity;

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

import static com.jalviria.RecentTabTest.row;
import static com.jalviria.RecentTabTest.write;
import static com.jalviria.StartAndSignInTest.await;
import static com.jalviria.StartAndSignInTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The global search screen, opened from the main screen's search field. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GlobalSearchTest {

    @BeforeClass
    public static void startServer() {
        // RecentTabTest's REST helpers call the shared server.
        RecentTabTest.server = StartApp.sharedServer();
    }

    @Before
    @After
    public void signOut() {
        // Logs out before and after each test, so every test begins signed out and leaves no
        // session behind.
        LogoutHelper.logout((JalviRiaApplication) RuntimeEnvironment.getApplication());
    }

    @Test
    public void searchFieldOpensRecentConversationsWarnsOnSecretOnesAndTakesADebouncedQuery() throws Exception {
        int nora = RecentTabTest.server.registerUser("nora@search.example.com", "secret-n", "Nora", "Quist");
        RecentTabTest.server.registerUser("omar@search.example.com", "secret-o", "Omar", "Pike");
        // Another user writes first, so the conversation reaches the recent list. Its id is kept
        // to compare with the chat intent.
        String chat = write(RecentTabTest.server.accessToken("omar@search.example.com", "secret-o"), nora, "Hi Nora");
        RecentTabTest.server.registerUser("pia@search.example.com", "secret-p", "Pia", "Rowe");
        String pia = RecentTabTest.server.accessToken("pia@search.example.com", "secret-p");
        // A third user gets the secret conversation with the signed-in user and posts into it, so
        // it shows among the recent items too.
        String secret = RecentTabTest.call(pia, "GET", "v1/conversations/types/0/object-types/0/objects/" + nora + "?isSecret=true",
                null).getAsJsonObject("conversation").get("id").getAsString();
        RecentTabTest.call(pia, "POST", "v1/conversations/" + secret + "/messages", "{\"typeId\":0,\"content\":\"Psst\"}");

        MainActivity main = signIn("nora@search.example.com", "secret-n");
        RecyclerView recent = MainActivity.getRecentFragment(main).getView().findViewById(R.id.recyclerView);
        // Waiting for the row in the main screen's recent list means conversations are loaded
        // before search opens.
        await(() -> row(recent, "Omar Pike"));
        main.etSearch.performClick();
        Intent toSearch = shadowOf(main).getNextStartedActivity();
        assertEquals(NewSearchActivity.class.getName(), toSearch.getComponent().getClassName());
        NewSearchActivity search = (NewSearchActivity) StartApp.start(toSearch);

        // A recent conversation opens its chat.
        RecyclerView conversations = search.findViewById(R.id.rvRecentConversations);
        await(() -> row(conversations, "Omar Pike")).performClick();
        Intent toChat = shadowOf(search).getNextStartedActivity();
        assertEquals(ChatWindowActivity.class.getName(), toChat.getComponent().getClassName());
        assertEquals(chat, toChat.getStringExtra("conversationId"));
        // A secret one stays shut while end-to-end encryption is off in the settings.
        await(() -> row(conversations, "Pia Rowe")).performClick();
        assertEquals("You haven't enabled End-to-end encryption in the Settings.", await(ShadowToast::getTextOfLatestToast));
        // Nothing was started for the secret conversation, so the next started activity is null.
        assertNull(shadowOf(search).getNextStartedActivity());

        // Typing hides the recent items and shows the results pane once the query settles.
        ((SearchView) search.findViewById(R.id.etSearch)).setQuery("Omar", false);
        FrameLayout results = search.findViewById(R.id.searchAllFragmentHolder);
        await(() -> results.getVisibility() == View.VISIBLE ? results : null);
        // The results fragment received the same query that was typed.
        assertEquals("Omar", search.getSearchAllFragment().getQuery());
        // The cached recent items are hidden while results are shown.
        assertEquals(View.GONE, search.findViewById(R.id.nsCachedInfoContainer).getVisibility());
    }
}
