/*
 * Checks that the shared-media row in a conversation's options opens a grid of that conversation's
 * photos and videos under a month header, and that tapping a photo opens the media viewer for it.
 * One user posts an image attachment and then a video attachment to another user through the HTTP
 * API. The other user signs in, opens the conversation options and follows the click into
 * SharedMediaActivity. The test waits until the grid holds its header and both items, laid out,
 * before it checks their order, the video marker and the viewer intent.
 */
package com.jalviria;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jalviria.application.JalviRiaApplication;
import com.jalviria.ui.chat.options.SettingsActivity;
import com.jalviria.ui.sharedmedia.SharedMediaActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.text.SimpleDateFormat;
import java.util.Date;

import stubserver.ReplacementServer;
import unnamed.LogoutHelper;
import unnamed.ViewIds2;

import static com.jalviria.ConversationOptionsTest.openOptions;
import static com.jalviria.RecentTabTest.call;
import static com.jalviria.RecentTabTest.write;
import static com.jalviria.StartAndSignInTest.await;
import static com.jalviria.StartAndSignInTest.findText;
import static com.jalviria.StartAndSignInTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The conversation options' shared media: SharedMediaActivity with AttachmentPresenter and its month-grouped grid. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SharedMediaTest {

    static ReplacementServer server;

    @BeforeClass
    public static void startServer() {
        server = StartApp.sharedServer();
        // Hands the shared server to the classes whose static helpers (write, call, openOptions)
        // this test uses, since their own class setup does not run here.
        RecentTabTest.server = server;
        ConversationOptionsTest.server = server;
    }

    @Before
    @After
    public void signOut() {
        LogoutHelper.logout((JalviRiaApplication) RuntimeEnvironment.getApplication());
    }

    @Test
    public void theSharedMediaRowShowsTheConversationsPhotosAndVideosByMonth() throws Exception {
        int amy = server.registerUser("amy@sharedmediatest.example.com", "secret-a", "Amy", "Reed");
        server.registerUser("ben@sharedmediatest.example.com", "secret-b", "Ben", "Cole");
        // Only the poster gets an HTTP token; the app itself is signed in as the other user.
        String ben = server.accessToken("ben@sharedmediatest.example.com", "secret-b");
        String conversation = write(ben, amy, "Pictures of the trip");
        // Each post has empty content and one attachment: typeId 1 here for the photo, typeId 2
        // next for the video. Both URLs lie under the server's base URL.
        call(ben, "POST", "v1/conversations/" + conversation + "/messages", "{\"typeId\":1,\"content\":\"\",\"attachments\":[{\"id\":\"beach-1\","
                + "\"typeId\":1,\"name\":\"beach.jpg\",\"originalName\":\"beach.jpg\",\"url\":\"" + server.baseUrl() + "media/beach.jpg\"}]}");
        call(ben, "POST", "v1/conversations/" + conversation + "/messages", "{\"typeId\":1,\"content\":\"\",\"attachments\":[{\"id\":\"waves-2\","
                + "\"typeId\":2,\"name\":\"waves.mp4\",\"originalName\":\"waves.mp4\",\"url\":\"" + server.baseUrl() + "media/waves.mp4\"}]}");
        signIn("amy@sharedmediatest.example.com", "secret-a");

        SettingsActivity settings = openOptions(conversation);
        settings.findViewById(ViewIds2.sharedMedia).performClick();
        // The click only records the started intent, so the test starts SharedMediaActivity from
        // it.
        SharedMediaActivity media = (SharedMediaActivity) StartApp.start(await(() -> shadowOf(settings).getNextStartedActivity()));
        RecyclerView grid = media.findViewById(ViewIds2.attachmentsRecyclerView);
        // The header is the current month written in full, a comma and the year, in the default
        // locale; both attachments were posted just now, so one header covers both.
        String month = new SimpleDateFormat("MMMM, yyyy").format(new Date());
        // Three items means one header plus two attachments. The layout must also be finished,
        // because getChildAt below reads laid-out child views.
        await(() -> grid.getAdapter().getItemCount() == 3 && !grid.isLayoutRequested() && findText(grid, month) != null ? true : null);
        // Newest first: the header, the video (with its sign), the photo.
        assertEquals(View.VISIBLE, grid.getChildAt(1).findViewById(ViewIds2.videoSign).getVisibility());
        // Child 2 is the older item, the photo; its click starts the viewer with the attachment
        // and conversation ids as extras.
        grid.getChildAt(2).performClick();
        Intent viewer = shadowOf(media).getNextStartedActivity();
        assertEquals("com.jalviria.ui.mediaviewer.MediaViewerActivity", viewer.getComponent().getClassName());
        assertEquals("beach-1", viewer.getStringExtra("attachmentId"));
        assertEquals(conversation, viewer.getStringExtra("conversationId"));
    }
}
