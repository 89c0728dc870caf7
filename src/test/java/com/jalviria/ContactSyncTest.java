/*
 * Makes two users contacts on the stub server before either signs in, then checks that the app
 * learns of it. In one test the Contacts tab's sync must list the other user. In the other an
 * OPENCHAT broadcast carrying the other user's id must open a chat whose id equals the server's
 * one-to-one conversation for the pair. Each test uses its own pair of emails so the two tests do
 * not share users on the shared server.
 */
package com.jalviria;

import android.app.Application;
import android.content.Intent;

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
import unnamed.LogoutHelper;

import static com.jalviria.PushNotificationTest.call;
import static com.jalviria.StartAndSignInTest.await;
import static com.jalviria.StartAndSignInTest.signIn;
import static org.junit.Assert.assertEquals;

/**
 * Contacts made while the app was not running: the Contacts tab's full sync (ContactSyncApi)
 * brings them in, and the companion app's OPENCHAT broadcast opens the chat with one of them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ContactSyncTest {

    /**
     * Read by the static connect helper as well as by the tests.
     */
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

    /** The two users connect on the server (each asks the other), with the app not running. */
    static int[] connect(String email, String password, String otherEmail, String otherPassword) throws Exception {
        // The names are fixed, so callers differ only in emails and passwords; the ids come back
        // in the order {user, other}.
        int user = server.registerUser(email, password, "Nora", "Quist");
        int other = server.registerUser(otherEmail, otherPassword, "Otto", "Lang");
        // Each user's token sends a request naming the other, so the server holds a request in
        // each direction.
        call(server.accessToken(otherEmail, otherPassword), "POST", "rest/v1.1/requests", "{\"idUserSender\":" + user + ",\"typeOfAction\":1}");
        call(server.accessToken(email, password), "POST", "rest/v1.1/requests", "{\"idUserSender\":" + other + ",\"typeOfAction\":1}");
        return new int[] {user, other};
    }

    @Test
    public void aContactMadeElsewhereComesWithTheContactsSync() throws Exception {
        connect("nora@contactsync.example.com", "secret-n", "otto@contactsync.example.com", "secret-o");
        MainActivity main = signIn("nora@contactsync.example.com", "secret-n");
        main.viewPager.setCurrentItem(2);
        // The row is awaited because the contacts sync runs after sign-in.
        await(() -> ChatAndContactsTest.contactRow(main, "Otto Lang"));
    }

    @Test
    public void theCompanionAppOpensTheChatWithAContact() throws Exception {
        int[] users = connect("nora2@contactsync.example.com", "secret-n", "otto2@contactsync.example.com", "secret-o");
        signIn("nora2@contactsync.example.com", "secret-n");
        Application app = RuntimeEnvironment.getApplication();
        // The extra is a JSON string holding the other user's id and full name; the helper returns
        // the screen the broadcast starts.
        Intent opened = InterAppEntriesTest.broadcastAndNextScreen(app, new Intent("SOLABORATE_MESSENGER_OPENCHAT")
                .putExtra("SOLABORATE_MESSENGER_KEY", "{\"userId\":" + users[1] + ",\"fullName\":\"Otto Lang\"}"));
        ChatWindowActivity chat = (ChatWindowActivity) StartApp.start(opened);
        // The conversation id is empty until the chat has been resolved; empty maps to null, so
        // the wait continues until it is set.
        String conversationId = await(() -> chat.getConversationId().isEmpty() ? null : chat.getConversationId());
        // The lookup is made as the other user with the first user's id, so the same conversation
        // must be found from either side.
        assertEquals(call(server.accessToken("otto2@contactsync.example.com", "secret-o"), "GET",
                "v1/conversations/types/0/object-types/0/objects/" + users[0], null)
                .getAsJsonObject("conversation").get("id").getAsString(), conversationId);
    }
}
