/*
 * Tests the Groups page (pager index 1) of MainActivity in three situations. It shows the discover
 * view while the user has no groups, replaces that view when another user creates a group after
 * sign-in, and loads the oldest groups only through paging. Groups are made through
 * RecentTabTest's helper using another user's token, and the app is logged out before and after
 * each test.
 */
package com.jalviria;

import android.content.Intent;
import android.view.View;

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

import stubserver.ReplacementServer;
import unnamed.LogoutHelper;

import static com.jalviria.RecentTabTest.group;
import static com.jalviria.RecentTabTest.pagedRow;
import static com.jalviria.RecentTabTest.row;
import static com.jalviria.StartAndSignInTest.await;
import static com.jalviria.StartAndSignInTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The Groups tab: the "discover" empty state, a group made by another user arriving, opening it; paging. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GroupsTabTest {

    static ReplacementServer server;

    @BeforeClass
    public static void startServer() {
        server = StartApp.sharedServer();
        // RecentTabTest's group, row and pagedRow read its static server field.
        RecentTabTest.server = server;
    }

    @Before
    @After
    public void signOut() {
        LogoutHelper.logout((JalviRiaApplication) RuntimeEnvironment.getApplication());
    }

    @Test
    public void aNewGroupReplacesTheDiscoverViewAndOpens() throws Exception {
        int kate = server.registerUser("kate@groupstab.example.com", "secret-k", "Kate", "Nash");
        server.registerUser("leo@groupstab.example.com", "secret-l", "Leo", "Ortiz");

        MainActivity main = signIn("kate@groupstab.example.com", "secret-k");
        main.viewPager.setCurrentItem(1);
        View tab = MainActivity.getGroupsFragment(main).getView();
        // Before any group exists, the tab must show the discover view.
        await(() -> tab.findViewById(R.id.groupDiscoverView).getVisibility() == View.VISIBLE ? true : null);

        // The group is created after sign-in, so it must appear on the already open tab.
        String bookClub = group(server.accessToken("leo@groupstab.example.com", "secret-l"), "Book club", kate);
        RecyclerView list = tab.findViewById(R.id.recyclerView);
        await(() -> row(list, "Book club")).performClick();
        // Once a group is listed, the discover view must be GONE rather than merely invisible.
        assertEquals(View.GONE, tab.findViewById(R.id.groupDiscoverView).getVisibility());

        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatWindowActivity.class.getName(), chat.getComponent().getClassName());
        // The chat intent must carry the new group's id.
        assertEquals(bookClub, chat.getStringExtra(ChatWindowActivity.EXTRA_CONVERSATION_ID));
    }

    @Test
    public void theNextPageOfGroupsComesOnScrollingToTheEnd() throws Exception {
        int mia = server.registerUser("mia@groupstab.example.com", "secret-m", "Mia", "Park");
        server.registerUser("ned@groupstab.example.com", "secret-n", "Ned", "Quinn");
        String ned = server.accessToken("ned@groupstab.example.com", "secret-n");
        // More than the 80 conversations the socket's summary brings: the oldest only come by paging.
        for (int i = 1; i <= 81; i++) group(ned, String.format("Team %02d", i), mia);

        MainActivity main = signIn("mia@groupstab.example.com", "secret-m");
        main.viewPager.setCurrentItem(1);
        RecyclerView list = MainActivity.getGroupsFragment(main).getView().findViewById(R.id.recyclerView);
        // await keeps calling pagedRow until the "Team 01" row is found.
        await(() -> pagedRow(list, "Team 01"));
    }
}
