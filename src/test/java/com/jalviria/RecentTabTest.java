package com.jalviria;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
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
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import stubserver.ReplacementServer;
import unnamed.ConversationsAdapter;
import unnamed.GroupConversationAdapter;
import unnamed.LogoutHelper;

import static com.jalviria.StartAndSignInTest.await;
import static com.jalviria.StartAndSignInTest.findText;
import static com.jalviria.StartAndSignInTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Recent tab against the replacement server: the other users write and make groups through
 * REST calls; the app's user pages, pins, marks read, opens and deletes conversations.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RecentTabTest {

    static ReplacementServer server;

    @BeforeClass
    public static void startServer() {
        server = StartApp.sharedServer();
    }

    @Before
    @After
    public void signOut() {
        LogoutHelper.logout((JalviRiaApplication) RuntimeEnvironment.getApplication());
    }

    /** A REST call of another user (by token); the answer's JSON. */
    static JsonObject call(String token, String method, String path, String json) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        connection.setRequestMethod(method);
        connection.setRequestProperty("Authorization", "Bearer " + token);
        if (json != null) {
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
        }
        assertEquals(200, connection.getResponseCode());
        return JsonParser.parseString(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** The other user writes to a user in their one-to-one conversation; its id. */
    static String write(String token, int to, String text) throws Exception {
        String id = call(token, "GET", "v1/conversations/types/0/object-types/0/objects/" + to, null)
                .getAsJsonObject("conversation").get("id").getAsString();
        call(token, "POST", "v1/conversations/" + id + "/messages", "{\"typeId\":0,\"content\":\"" + text + "\"}");
        return id;
    }

    /** The other user makes a group with a user; its id. */
    static String group(String token, String name, int member) throws Exception {
        return call(token, "POST", "v1/conversations/types/1", "{\"name\":\"" + name + "\",\"objects\":[{\"objectId\":\""
                + member + "\",\"objectTypeId\":0}]}").getAsJsonObject("conversation").get("id").getAsString();
    }

    /** The name of the list's item at the position (Recent or Groups tab). */
    static String nameAt(RecyclerView list, int position) {
        RecyclerView.Adapter<?> adapter = list.getAdapter();
        if (adapter instanceof GroupConversationAdapter) return ((GroupConversationAdapter) adapter).getItem(position).getName();
        return adapter.getItemViewType(position) == R.layout.row_recent_broadcasts ? "" : ((ConversationsAdapter) adapter).conversationAt(position).getName();
    }

    /** The position of the item with the name, or -1. */
    static int positionOf(RecyclerView list, String name) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (nameAt(list, i).equals(name)) return i;
        }
        return -1;
    }

    /** The list's row showing the name; else the list scrolls to it, and null until it shows. */
    static View row(RecyclerView list, String name) {
        if (list.hasPendingAdapterUpdates() || list.isLayoutRequested()) return null;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = findText(list.getChildAt(i), name);
            if (text != null && text.getText().toString().equals(name)) return list.getChildAt(i);
        }
        if (positionOf(list, name) >= 0) list.scrollToPosition(positionOf(list, name));
        return null;
    }

    /** The row showing the name; else the list scrolls to its end (the next page), and null until it shows. */
    static View pagedRow(RecyclerView list, String name) {
        View row = row(list, name);
        if (row == null && positionOf(list, name) < 0 && !list.isLayoutRequested()) list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        return row;
    }

    /** The options a long press on the row offers. */
    static AlertDialog options(RecyclerView list, String name) throws Exception {
        await(() -> row(list, name)).performLongClick();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** A long press on the row, then the option at that place; the option's text. */
    static String choose(RecyclerView list, String name, int option) throws Exception {
        AlertDialog options = options(list, name);
        String text = options.getListView().getAdapter().getItem(option).toString();
        options.getListView().performItemClick(null, option, 0);
        return text;
    }

    @Test
    public void recentConversationsArePagedPinnedMarkedOpenedDeletedAndUpdatedLive() throws Exception {
        int gina = server.registerUser("gina@recenttab.example.com", "secret-g", "Gina", "Hall");
        server.registerUser("hugo@recenttab.example.com", "secret-h", "Hugo", "King");
        server.registerUser("iris@recenttab.example.com", "secret-i", "Iris", "Lane");
        server.registerUser("jack@recenttab.example.com", "secret-j", "Jack", "Moss");
        String hugo = server.accessToken("hugo@recenttab.example.com", "secret-h");
        // More than the 80 the socket's summary brings: the oldest only come by paging.
        for (int i = 1; i <= 81; i++) group(hugo, String.format("Club %02d", i), gina);
        write(hugo, gina, "Hi from Hugo");
        String irisChat = write(server.accessToken("iris@recenttab.example.com", "secret-i"), gina, "Hi from Iris");

        MainActivity main = signIn("gina@recenttab.example.com", "secret-g");
        RecyclerView list = MainActivity.getRecentFragment(main).getView().findViewById(R.id.recyclerView);
        await(() -> row(list, "Iris Lane"));
        // The oldest group comes with the next page, once the list is scrolled to its end.
        await(() -> pagedRow(list, "Club 01"));

        assertEquals("Pin Conversation", choose(list, "Hugo King", 0));
        await(() -> {
            View row = row(list, "Hugo King");
            return row != null && row.findViewById(R.id.isConversationPinned).getVisibility() == View.VISIBLE ? row : null;
        });
        assertEquals(0, positionOf(list, "Hugo King"));
        assertEquals("Mark as Read", choose(list, "Hugo King", 1));
        await(() -> {
            View row = row(list, "Hugo King");
            if (row == null) return null;
            row.performLongClick();
            AlertDialog options = (AlertDialog) ShadowDialog.getLatestDialog();
            options.dismiss();
            return options.getListView().getAdapter().getItem(1).equals("Mark as Unread") ? true : null;
        });

        write(server.accessToken("jack@recenttab.example.com", "secret-j"), gina, "Hello Gina");
        await(() -> row(list, "Jack Moss"));

        row(list, "Iris Lane").performClick();
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatWindowActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(irisChat, chat.getStringExtra(ChatWindowActivity.EXTRA_CONVERSATION_ID));

        assertEquals("Delete Conversation", choose(list, "Iris Lane", 2));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> !list.hasPendingAdapterUpdates() && positionOf(list, "Iris Lane") < 0 ? true : null);
        assertTrue(findText(list, "Hugo King") != null);
        assertEquals(0, call(server.accessToken("gina@recenttab.example.com", "secret-g"), "GET", "v1/conversations/" + irisChat + "/history", null)
                .getAsJsonArray("messages").size());
    }

    @Test
    public void theSocketKeepsARowUpToDate() throws Exception {
        int kate = server.registerUser("kate@recenttab.example.com", "secret-k", "Kate", "Nash");
        server.registerUser("liam@recenttab.example.com", "secret-l", "Liam", "Ortiz");
        String liam = server.accessToken("liam@recenttab.example.com", "secret-l");
        String crew = group(liam, "Crew", kate);
        MainActivity main = signIn("kate@recenttab.example.com", "secret-k");
        RecyclerView list = MainActivity.getRecentFragment(main).getView().findViewById(R.id.recyclerView);
        await(() -> row(list, "Crew"));

        // Kate's other phone pins the group and, once Liam has written, marks it read.
        String kateElsewhere = server.accessToken("kate@recenttab.example.com", "secret-k");
        call(kateElsewhere, "PUT", "v1/conversations/" + crew + "/pin", "{\"isPinned\":true}");
        await(() -> shown(list, "Crew", R.id.isConversationPinned, row -> row.getVisibility() == View.VISIBLE));
        call(liam, "POST", "v1/conversations/" + crew + "/messages", "{\"typeId\":0,\"content\":\"Rehearsal at six\"}");
        await(() -> shown(list, "Crew", R.id.lastActivityContent, text -> ((TextView) text).getText().toString().endsWith("Rehearsal at six")
                && ((TextView) text).getTypeface().isBold()));
        call(kateElsewhere, "PUT", "v1/conversations/" + crew + "/read", "{\"isRead\":true}");
        await(() -> shown(list, "Crew", R.id.lastActivityContent, text -> ((TextView) text).getTypeface() == null || !((TextView) text).getTypeface().isBold()));

        // Liam deletes his message for everyone, renames the group, changes its picture, then removes Kate.
        String message = call(liam, "GET", "v1/conversations/" + crew + "/history", null).getAsJsonArray("messages").get(0).getAsJsonObject().get("id").getAsString();
        call(liam, "DELETE", "v1/messages/" + message + "?deleteForEveryone=true", null);
        await(() -> shown(list, "Crew", R.id.lastActivityContent, text -> ((TextView) text).getText().toString().endsWith("This message has been deleted.")));
        call(liam, "PUT", "v1/conversations/" + crew, "{\"name\":\"Stage crew\"}");
        await(() -> row(list, "Stage crew"));
        call(liam, "PUT", "v1/conversations/" + crew, "{\"picture\":\"crew.jpg\"}");
        await(() -> ((ConversationsAdapter) list.getAdapter()).conversationAt(positionOf(list, "Stage crew")).getPicture().contains("crew.jpg") ? true : null);
        call(liam, "DELETE", "v1/conversations/" + crew + "/members/" + crew + "-" + kate, null);
        // Kate is told; the group stays on her list, no longer active.
        await(() -> ShadowToast.showedToast("You are removed from Stage crew group") ? true : null);
        assertFalse(((ConversationsAdapter) list.getAdapter()).conversationAt(positionOf(list, "Stage crew")).isActive());
    }

    /** True once the row with the name shows its view of that id as the check wants, else null. */
    static Boolean shown(RecyclerView list, String name, int id, java.util.function.Predicate<View> check) {
        View row = row(list, name);
        return row != null && check.test(row.findViewById(id)) ? true : null;
    }
}
