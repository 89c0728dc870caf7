/*
 * Drives the conversation options' people actions end to end against the shared replacement
 * server. Users and conversations are made through the server or its REST helpers, the test user
 * signs in, and the options screen hands off to the user selection screen through pickFrom. Each
 * test then checks the outcome twice: locally, through the chat repository or the started intents,
 * and on the server, as seen with another member's token. Signing out before and after every test
 * keeps one test's session out of the next, since all of them share one application and one
 * server.
 */
package com.jalviria;

import android.content.Intent;

import com.jalviria.application.JalviRiaApplication;
import com.jalviria.ui.chat.options.SettingsActivity;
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
import unnamed.LogoutHelper;
import unnamed.ViewIds2;

import static com.jalviria.RecentTabTest.call;
import static com.jalviria.RecentTabTest.group;
import static com.jalviria.RecentTabTest.write;
import static com.jalviria.StartAndSignInTest.await;
import static com.jalviria.StartAndSignInTest.signIn;
import static com.jalviria.UserSelectionTest.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The conversation options' "Add people" and "Create a group with ...", picked on UserSelectionActivity. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OptionsPeopleTest {

    /**
     * The shared server, which startServer also hands to the helper classes.
     */
    static ReplacementServer server;

    @BeforeClass
    public static void startServer() {
        server = StartApp.sharedServer();
        // The static helpers imported from RecentTabTest and ConversationOptionsTest read their
        // own server field, so both fields are pointed at this same instance before any test runs.
        RecentTabTest.server = server;
        ConversationOptionsTest.server = server;
    }

    /**
     * Runs both before and after each test, so a test always starts signed out, even after a test
     * that failed halfway.
     */
    @Before
    @After
    public void signOut() {
        LogoutHelper.logout((JalviRiaApplication) RuntimeEnvironment.getApplication());
    }

    /** Taps the option, picks the user on the selection screen it opens and taps "Done"; the screen. */
    static UserSelectionActivity pickFrom(SettingsActivity settings, int option, String name) throws Exception {
        // The click only records the intent for UserSelectionActivity, so StartApp.start builds
        // the screen from it.
        settings.findViewById(option).performClick();
        UserSelectionActivity selection = (UserSelectionActivity) StartApp.start(shadowOf(settings).getNextStartedActivity());
        pick(selection, name).performClick();
        // "Done" applies the choice. The selection screen is returned so callers can check that it
        // finished or see what it started next.
        selection.findViewById(R.id.btnUserSelectionDone).performClick();
        return selection;
    }

    @Test
    public void aContactIsAddedToAGroup() throws Exception {
        int ola = server.registerUser("ola@optionspeopletest.example.com", "secret-o", "Ola", "Pratt");
        server.registerUser("pia@optionspeopletest.example.com", "secret-p", "Pia", "Quist");
        int robId = server.registerUser("rob@optionspeopletest.example.com", "secret-r", "Rob", "Stone");
        String rob = server.accessToken("rob@optionspeopletest.example.com", "secret-r");
        String withRob = write(rob, ola, "Hi Ola");
        String club = group(server.accessToken("pia@optionspeopletest.example.com", "secret-p"), "Run club", ola);
        signIn("ola@optionspeopletest.example.com", "secret-o");
        // Waits until the conversation with Rob is in the local repository, so that Rob, known to
        // Ola only through it, can be picked.
        await(() -> ChatRealmRepository.getConversationById(withRob));

        // "Rob Stone" is picked from the Run club options, a group Ola belongs to only as a member
        // of Pia's group.
        UserSelectionActivity selection = pickFrom(ConversationOptionsTest.openOptions(club), ViewIds2.addPeople, "Rob Stone");
        // Membership is looked up by Rob's id as a string (id 12 becomes "12"), and the test waits
        // until the repository holds it.
        await(() -> ChatRealmRepository.getMember(String.valueOf(robId), club));
        assertTrue(selection.isFinishing());
        // Reading the group with Rob's own token succeeds only for a member, and the unchanged
        // name shows that adding him did not rename the group.
        assertEquals("Run club", call(rob, "GET", "v1/conversations/" + club, null).getAsJsonObject("conversation").get("name").getAsString());
    }

    @Test
    public void aGroupIsMadeWithTheContactAndAnother() throws Exception {
        int sue = server.registerUser("sue@optionspeopletest.example.com", "secret-s", "Sue", "Tate");
        int tim = server.registerUser("tim@optionspeopletest.example.com", "secret-t", "Tim", "Urban");
        int uma = server.registerUser("uma@optionspeopletest.example.com", "secret-u", "Uma", "Vance");
        String withTim = write(server.accessToken("tim@optionspeopletest.example.com", "secret-t"), sue, "Hi Sue");
        String withUma = write(server.accessToken("uma@optionspeopletest.example.com", "secret-u"), sue, "Hello Sue");
        signIn("sue@optionspeopletest.example.com", "secret-s");
        await(() -> ChatRealmRepository.getConversationById(withUma));

        // The group is made from the one-to-one chat with Tim, so Tim comes from the conversation
        // and Uma comes from the pick.
        UserSelectionActivity selection = pickFrom(ConversationOptionsTest.openOptions(withTim), ViewIds2.createGroup, "Uma Vance");
        // Success shows as the selection screen starting a chat window for the new group.
        Intent chat = await(() -> shadowOf(selection).getNextStartedActivity());
        assertEquals(ChatWindowActivity.class.getName(), chat.getComponent().getClassName());
        // The member list is read with Uma's token, using the conversation id carried by the chat
        // intent.
        String members = call(server.accessToken("uma@optionspeopletest.example.com", "secret-u"), "GET",
                "v1/conversations/" + chat.getStringExtra("conversationId") + "/members", null).toString();
        // Ids are matched with their quotes, so id 1 is not found inside "12". All three users
        // must be members.
        assertTrue(members.contains("\"" + sue + "\"") && members.contains("\"" + tim + "\"") && members.contains("\"" + uma + "\""));
    }
}
