/*
 * Robolectric tests for searching one conversation's messages and for its links filter, run
 * against the shared stub server. Each test opens a one-to-one conversation through the server's
 * HTTP API using its own call helper, posts text messages as the other user, and signs in. It then
 * builds ConversationSearchActivity directly with the isGroup, conversationId and isSecret extras.
 * The UI is polled with await until views are shown or adapter counts reach the expected numbers.
 * Clicks are checked through the intents the shadow records, and rows are laid out by hand before
 * a click.
 */
package com.jalviria;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalviria.application.JalviRiaApplication;
import com.jalviria.ui.chat.options.search.ConversationSearchActivity;
import com.jalviria.ui.chat.options.search.date.DateFilterActivity;
import com.jalviria.ui.chat.options.search.urls.UrlsFilterActivity;
import com.jalviria.ui.sharedmedia.SharedMediaActivity;
import com.jalviria.ui.conversation.ChatWindowActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import stubserver.ReplacementServer;
import unnamed.LogoutHelper;
import unnamed.ViewIds2;

import static com.jalviria.StartAndSignInTest.await;
import static com.jalviria.StartAndSignInTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Searching one conversation's messages (ConversationSearchActivity, opened with the extras the
 * conversation options give): the filter choices first, matching messages as the user types, "no
 * results", and a result opening the chat window at that message; the links filter, with the
 * conversation's links by month, searchable.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ConversationSearchTest {

    @Before
    @After
    public void signOut() {
        // Running around every test, the logout keeps each signIn from inheriting another test's
        // session.
        LogoutHelper.logout((JalviRiaApplication) RuntimeEnvironment.getApplication());
    }

    /**
     * This takes the server as a parameter, unlike the RecentTabTest helper. It asserts a 200
     * status before reading the body, so any other status fails the test at this point.
     */
    static JsonObject call(ReplacementServer server, String token, String method, String path, String json) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        connection.setRequestMethod(method);
        connection.setRequestProperty("Authorization", "Bearer " + token);
        // A body is written only when json is non-null. GET calls pass null, so they send no body.
        if (json != null) {
            connection.setRequestProperty("Content-Type", "application/json");
            // setDoOutput(true) is required before getOutputStream. The body is sent as UTF-8 to
            // match the JSON content type.
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
        }
        assertEquals(200, connection.getResponseCode());
        // The whole body is read and parsed as a JSON object, so a body that is not an object
        // throws.
        return JsonParser.parseString(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    static boolean shown(ConversationSearchActivity search, int id) {
        View view = search.findViewById(id);
        // A missing id gives null, which counts as not shown. isShown also needs every ancestor to
        // be visible.
        return view != null && view.isShown();
    }

    @Test
    public void matchingMessagesShowAsTheUserTypesAndAResultOpensTheChatAtIt() throws Exception {
        ReplacementServer server = StartApp.sharedServer();
        int kim = server.registerUser("kim@conversationsearch.example.com", "secret-k", "Kim", "Park");
        server.registerUser("lou@conversationsearch.example.com", "secret-l", "Lou", "Reed");
        String lou = server.accessToken("lou@conversationsearch.example.com", "secret-l");
        // Lou's GET with Kim's id returns a conversation, whose id is read from the response. The
        // messages posted into it later show up in Kim's chat.
        String conversation = call(server, lou, "GET", "v1/conversations/types/0/object-types/0/objects/" + kim, null)
                .getAsJsonObject("conversation").get("id").getAsString();
        String[] texts = {"Lunch at noon?", "Bring the slides", "Lunch moved to one"};
        for (int i = 0; i < texts.length; i++) {
            // id and clientMessageId are both "s" plus the index, so the third text gets "s2". The
            // texts go into the JSON unescaped and contain no quotes or backslashes.
            call(server, lou, "POST", "v1/conversations/" + conversation + "/messages",
                    "{\"id\":\"s" + i + "\",\"clientMessageId\":\"s" + i + "\",\"typeId\":0,\"content\":\"" + texts[i] + "\"}");
        }
        signIn("kim@conversationsearch.example.com", "secret-k");
        ChatWindowActivity chat = Robolectric.buildActivity(ChatWindowActivity.class,
                ChatWindowActivity.createIntent(RuntimeEnvironment.getApplication(), false, conversation)).setup().get();
        RecyclerView history = chat.findViewById(ViewIds2.recyclerView);
        // The test waits until all three posted messages are in the chat's list before it starts
        // searching.
        await(() -> history.getAdapter().getItemCount() == 3 ? history : null);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConversationSearchActivity.class)
                .putExtra("isGroup", false).putExtra("conversationId", conversation).putExtra("isSecret", false);
        ConversationSearchActivity search = Robolectric.buildActivity(ConversationSearchActivity.class, intent).setup().get();
        // While the query is empty, the filter choices are shown.
        await(() -> shown(search, ViewIds2.dateFilter) ? search : null);
        // With isGroup false, the members filter is expected to stay hidden.
        assertTrue(!shown(search, ViewIds2.groupMembersFilter));

        SearchView field = search.findViewById(R.id.searchView);
        // The query is set without submitting, so any results come from typing alone.
        field.setQuery("lunch", false);
        RecyclerView results = await(() -> shown(search, R.id.recyclerView) ? (RecyclerView) search.findViewById(R.id.recyclerView) : null);
        // "lunch" matches "Lunch at noon?" and "Lunch moved to one" regardless of case, but not
        // "Bring the slides", so two results are expected.
        await(() -> results.getAdapter().getItemCount() == 2 ? results : null);
        // Once results appear, the filter choices are hidden.
        assertTrue(!shown(search, ViewIds2.dateFilter));
        // A RecyclerView creates no child views until it is measured and laid out. Without this
        // step, getChildAt would return null.
        results.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        results.layout(0, 0, 480, 800);
        results.getChildAt(0).performClick();
        Intent opened = shadowOf(search).getNextStartedActivity();
        assertEquals(ChatWindowActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(conversation, opened.getStringExtra("conversationId"));
        // The first row opens "s2", the later of the two matches, so the results list the newest
        // message first.
        assertEquals("s2", opened.getStringExtra("messageId"));

        // "zebra" matches none of the three texts.
        field.setQuery("zebra", false);
        await(() -> shown(search, R.id.resultsNotFoundMessage) ? search : null);
        // Clearing the query brings the filter choices back.
        field.setQuery("", false);
        await(() -> shown(search, ViewIds2.dateFilter) ? search : null);
        search.findViewById(ViewIds2.dateFilter).performClick();
        assertEquals(DateFilterActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
        search.findViewById(ViewIds2.photosAndVideosFilter).performClick();
        assertEquals(SharedMediaActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theLinksFilterListsTheConversationsLinksByMonthAndSearchesThem() throws Exception {
        ReplacementServer server = StartApp.sharedServer();
        int max = server.registerUser("max@conversationsearch.example.com", "secret-m", "Max", "Stone");
        server.registerUser("ned@conversationsearch.example.com", "secret-n", "Ned", "Gray");
        String ned = server.accessToken("ned@conversationsearch.example.com", "secret-n");
        String conversation = call(server, ned, "GET", "v1/conversations/types/0/object-types/0/objects/" + max, null)
                .getAsJsonObject("conversation").get("id").getAsString();
        // The first text holds one link, the second none, and the third two, so there are three
        // links in all.
        String[] texts = {"Menu is at https://example.org/menu", "No link here", "Docs: https://docs.example.com/a and www.example.net"};
        for (int i = 0; i < texts.length; i++) {
            call(server, ned, "POST", "v1/conversations/" + conversation + "/messages",
                    "{\"id\":\"u" + i + "\",\"clientMessageId\":\"u" + i + "\",\"typeId\":0,\"content\":\"" + texts[i] + "\"}");
        }
        signIn("max@conversationsearch.example.com", "secret-m");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConversationSearchActivity.class)
                .putExtra("isGroup", false).putExtra("conversationId", conversation).putExtra("isSecret", false);
        ConversationSearchActivity search = Robolectric.buildActivity(ConversationSearchActivity.class, intent).setup().get();
        await(() -> shown(search, ViewIds2.urlsFilter) ? search : null).findViewById(ViewIds2.urlsFilter).performClick();
        Intent toLinks = shadowOf(search).getNextStartedActivity();
        assertEquals(UrlsFilterActivity.class.getName(), toLinks.getComponent().getClassName());

        UrlsFilterActivity links = Robolectric.buildActivity(UrlsFilterActivity.class, toLinks).setup().get();
        RecyclerView list = links.findViewById(R.id.recyclerView);
        // The count of four is three links plus one month header, because all three messages are
        // posted in the current month.
        await(() -> list.getAdapter().getItemCount() == 4 ? list : null);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // The header is expected to be today's month and year, formatted as "MMMM, yyyy".
        assertEquals(new java.text.SimpleDateFormat("MMMM, yyyy").format(new java.util.Date()),
                ((android.widget.TextView) list.getChildAt(0)).getText().toString());
        // Either link from the third message may come first, so both starts are accepted.
        assertTrue(((android.widget.TextView) list.getChildAt(1)).getText().toString().startsWith("https://docs.example.com/a")
                || ((android.widget.TextView) list.getChildAt(1)).getText().toString().startsWith("www.example.net"));

        SearchView field = links.findViewById(R.id.searchView);
        field.setQuery("docs", false);
        await(() -> list.getAdapter().getItemCount() == 1 ? list : null);
        field.setQuery("nowhere", false);
        await(() -> links.findViewById(R.id.resultsNotFoundMessage).getVisibility() == View.VISIBLE ? links : null);
        // With no matches, the not-found message is shown and the list itself is gone.
        assertEquals(View.GONE, list.getVisibility());
    }
}
