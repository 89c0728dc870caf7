/*
 * Robolectric tests drive the media viewer end to end against a shared replacement server. `send`
 * posts a message carrying one attachment. `openViewer` signs the recipient in and goes from the
 * conversation's options to its shared media grid and then the viewer, waiting for each list to be
 * filled and laid out before touching it. Each test registers users with their own e-mail
 * addresses, because the server is shared across test classes. The static server field is copied
 * into `RecentTabTest` and `ConversationOptionsTest`, whose helpers (`write`, `call`,
 * `openOptions`) read their own copies. Sign-out runs before and after every test, so each one
 * starts and ends signed out.
 */
package com.jalviria;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.jalviria.application.JalviRiaApplication;
import com.jalviria.ui.chat.options.SettingsActivity;
import com.jalviria.ui.mediaviewer.MediaViewerActivity;
import com.jalviria.ui.sharedmedia.SharedMediaActivity;
import com.jalviria.ui.userselection.UserSelectionActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import stubserver.ReplacementServer;
import unnamed.AttachmentAdapter;
import unnamed.ChatApplication;
import unnamed.ChatRealmRepository;
import unnamed.ChatService;
import unnamed.LogoutHelper;
import unnamed.ViewIds2;

import static com.jalviria.ConversationOptionsTest.openOptions;
import static com.jalviria.GroupChatTest.history;
import static com.jalviria.RecentTabTest.call;
import static com.jalviria.RecentTabTest.write;
import static com.jalviria.StartAndSignInTest.await;
import static com.jalviria.StartAndSignInTest.findText;
import static com.jalviria.StartAndSignInTest.signIn;
import static com.jalviria.UserSelectionTest.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The media viewer (MediaViewerActivity with AttachmentAdapter and AttachmentDownloadPresenter), opened from the shared media grid. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MediaViewerTest {

    /**
     * Set once per class from `StartApp.sharedServer()` and read by every test and helper in this
     * class.
     */
    static ReplacementServer server;

    @BeforeClass
    public static void startServer() {
        server = StartApp.sharedServer();
        // The helper classes keep their own static server fields; they must point at this same
        // server before any test calls `write`, `call` or `openOptions`.
        RecentTabTest.server = server;
        ConversationOptionsTest.server = server;
    }

    @Before
    @After
    public void signOut() {
        // Running both before and after each test means a test that signs in always starts signed
        // out, whatever the previous test, here or in another class, left behind.
        LogoutHelper.logout((JalviRiaApplication) RuntimeEnvironment.getApplication());
    }

    /** Jon's message with one attachment (its id, file name and type) in the conversation. */
    static void send(String jon, String conversation, String id, String file, int typeId) throws Exception {
        // Builds the body by string concatenation: a message of typeId 1 with empty content and a
        // single attachment whose name and originalName are both the file, and whose url is the
        // server's media path. For example, hill.jpg gives baseUrl + "media/hill.jpg". Nothing is
        // escaped, so ids and file names must not contain quotes.
        call(jon, "POST", "v1/conversations/" + conversation + "/messages", "{\"typeId\":1,\"content\":\"\",\"attachments\":[{\"id\":\"" + id
                + "\",\"typeId\":" + typeId + ",\"name\":\"" + file + "\",\"originalName\":\"" + file + "\",\"url\":\"" + server.baseUrl() + "media/" + file + "\"}]}");
    }

    /** Ida signs in, opens the conversation's shared media and taps the grid's row (0 is the month header): the viewer, laid out. */
    static MediaViewerActivity openViewer(String ida, String conversation, int row) throws Exception {
        signIn(ida, "secret-i");
        SettingsActivity settings = openOptions(conversation);
        // The click starts the shared media screen; `await` polls until `getNextStartedActivity`
        // returns its intent, and `StartApp.start` then builds it.
        settings.findViewById(ViewIds2.sharedMedia).performClick();
        SharedMediaActivity media = (SharedMediaActivity) StartApp.start(await(() -> shadowOf(settings).getNextStartedActivity()));
        RecyclerView grid = media.findViewById(ViewIds2.attachmentsRecyclerView);
        // Waits until the grid holds more items than the row index and has no layout pending,
        // since `getChildAt` only returns views that are already laid out.
        await(() -> grid.getAdapter().getItemCount() > row && !grid.isLayoutRequested() ? true : null);
        grid.getChildAt(row).performClick();
        MediaViewerActivity viewer = (MediaViewerActivity) StartApp.start(shadowOf(media).getNextStartedActivity());
        RecyclerView pages = viewer.findViewById(R.id.mediaRecyclerView);
        // The viewer's pages leave out the grid's month header, so it is ready when its count is
        // the grid's count minus one; two photos give a grid of 3 and 2 pages.
        await(() -> pages.getAdapter().getItemCount() == grid.getAdapter().getItemCount() - 1 && !pages.isLayoutRequested() ? true : null);
        return viewer;
    }

    @Test
    public void aTappedPhotoOpensInTheViewerThatPagesToTheNextAndDownloadsIt() throws Exception {
        int ida = server.registerUser("ida@mediaviewertest.example.com", "secret-i", "Ida", "Lane");
        server.registerUser("jon@mediaviewertest.example.com", "secret-j", "Jon", "Park");
        String jon = server.accessToken("jon@mediaviewertest.example.com", "secret-j");
        String conversation = write(jon, ida, "Two pictures");
        send(jon, conversation, "hill", "hill.jpg", 1);
        send(jon, conversation, "lake", "lake.jpg", 1);
        // Newest first: the month header, "lake", "hill".
        MediaViewerActivity viewer = openViewer("ida@mediaviewertest.example.com", conversation, 2);

        // Tapping grid row 2 chose hill, the older photo, so the viewer must open on that page
        // rather than simply at the first one.
        RecyclerView pages = viewer.findViewById(R.id.mediaRecyclerView);
        AttachmentAdapter adapter = (AttachmentAdapter) pages.getAdapter();
        LinearLayoutManager layout = (LinearLayoutManager) pages.getLayoutManager();
        assertEquals("hill", adapter.getAttachments().get(layout.findFirstVisibleItemPosition()).getId());
        // A photo page is shown with an `ImageView`.
        assertTrue(pages.getChildAt(0).findViewById(R.id.imageView) instanceof ImageView);

        // With exactly two pages, 1 minus the current position flips 0 to 1 or 1 to 0, whichever
        // side hill sits on.
        int other = 1 - layout.findFirstVisibleItemPosition();
        pages.scrollToPosition(other);
        // `scrollToPosition` only requests a layout; waiting for the layout pass and the new first
        // position makes the read below reliable.
        await(() -> !pages.isLayoutRequested() && layout.findFirstVisibleItemPosition() == other ? true : null);
        assertEquals("lake", adapter.getAttachments().get(layout.findFirstVisibleItemPosition()).getId());

        // Both storage permissions are granted before the tap, so the click goes straight to the
        // download and the toast can be checked at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        shadowOf(viewer).clickMenuItem(R.id.download);
        assertEquals("Download started", ShadowToast.getTextOfLatestToast());
        ShadowDownloadManager downloads = shadowOf((DownloadManager) viewer.getSystemService(Context.DOWNLOAD_SERVICE));
        // Waits for exactly one enqueued request; the id used below is 0 when the shadow holds a
        // request at index 0.
        long id = await(() -> downloads.getRequestCount() == 1 ? (downloads.getRequest(0) != null ? 0L : 1L) : null);
        // Mimics the broadcast `DownloadManager` sends on completion, carrying the id found above.
        Intent completed = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id);
        // The downloader registers its receiver on the io thread just after it enqueues.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(completed).stream()
                .anyMatch(receiver -> receiver.getClass().getName().startsWith("unnamed.RxDownloader")) ? true : null);
        // Sent only after that receiver exists; sent earlier, it would reach no `RxDownloader`
        // receiver and the completion message would never appear.
        viewer.sendBroadcast(completed);
        // `findText` gives null until the text is present, so `await` keeps polling until the
        // completion message is in the viewer's window.
        await(() -> findText(viewer.getWindow().getDecorView(), "Download completed successfully"));
    }

    @Test
    public void aPhotoDeletedForMyselfLeavesTheViewerAndTheUsersHistory() throws Exception {
        int ida = server.registerUser("ida4@mediaviewertest.example.com", "secret-i", "Ida", "Moor");
        server.registerUser("jon4@mediaviewertest.example.com", "secret-j", "Jon", "Vale");
        String jon = server.accessToken("jon4@mediaviewertest.example.com", "secret-j");
        String conversation = write(jon, ida, "Two more");
        send(jon, conversation, "cliff", "cliff.jpg", 1);
        send(jon, conversation, "bay", "bay.jpg", 1);
        // Row 1 is the newest photo, bay, so the viewer opens on it and the delete below acts on
        // bay.
        MediaViewerActivity viewer = openViewer("ida4@mediaviewertest.example.com", conversation, 1);
        AttachmentAdapter adapter = (AttachmentAdapter) ((RecyclerView) viewer.findViewById(R.id.mediaRecyclerView)).getAdapter();
        String own = server.accessToken("ida4@mediaviewertest.example.com", "secret-i");
        // Checked with the recipient's own token: before the delete, the server's history still
        // holds bay.jpg.
        assertTrue(history(own, conversation).contains("bay.jpg"));

        shadowOf(viewer).clickMenuItem(R.id.delete_for_myself);
        // The deleted photo's page leaves the adapter, so two pages become one and only cliff is
        // left.
        await(() -> adapter.getItemCount() == 1 ? true : null);
        assertEquals("cliff", adapter.getAttachments().get(0).getId());
        // Deleting for oneself removes the message from the recipient's history only; the sender's
        // history, checked next, still has it.
        assertTrue(!history(own, conversation).contains("bay.jpg"));
        assertTrue(history(jon, conversation).contains("bay.jpg"));
    }

    @Test
    public void aTappedVideoPlaysInTheViewerOnThePlayerStandIn() throws Exception {
        int ida = server.registerUser("ida3@mediaviewertest.example.com", "secret-i", "Ida", "Snow");
        server.registerUser("jon3@mediaviewertest.example.com", "secret-j", "Jon", "Reyes");
        String jon = server.accessToken("jon3@mediaviewertest.example.com", "secret-j");
        String conversation = write(jon, ida, "A film");
        // typeId 2 is used for the mp4 here, against 1 for the photos in the other tests.
        send(jon, conversation, "reel", "reel.mp4", 2);
        MediaViewerActivity viewer = openViewer("ida3@mediaviewertest.example.com", conversation, 1);

        RecyclerView pages = viewer.findViewById(R.id.mediaRecyclerView);
        // The test reads the chat service's player so it can check that the page is bound to that
        // very instance.
        SimpleExoPlayer player = ChatApplication.getInstance().chatService.player;
        SimpleExoPlayerView video = pages.getChildAt(0).findViewById(R.id.videoView);
        // Waits until the page's view holds that player and the player has reached `STATE_READY`
        // before the controls are used.
        await(() -> video.getPlayer() == player && player.getPlaybackState() == Player.STATE_READY ? true : null);
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.playerControls).getVisibility());
        viewer.findViewById(ViewIds2.controlPlay).performClick();
        // The first tap on play sets playWhenReady.
        assertTrue(player.getPlayWhenReady());
        // Paused, the player gives the audio focus back.
        viewer.findViewById(ViewIds2.controlPlay).performClick();
        // The second tap on the same control clears it again.
        assertFalse(player.getPlayWhenReady());
        // Returns once the shadow `AudioManager` has recorded a listener whose audio focus was
        // given up, which is a non-null value.
        await(() -> shadowOf((AudioManager) viewer.getSystemService(Context.AUDIO_SERVICE)).getLastAbandonedAudioFocusListener());
    }

    @Test
    public void aViewedPhotoForwardedFromTheMenuReachesThePickedUser() throws Exception {
        int ida = server.registerUser("ida2@mediaviewertest.example.com", "secret-i", "Ida", "Wren");
        server.registerUser("jon2@mediaviewertest.example.com", "secret-j", "Jon", "Hale");
        server.registerUser("kai@mediaviewertest.example.com", "secret-k", "Kai", "Ford");
        String jon = server.accessToken("jon2@mediaviewertest.example.com", "secret-j");
        String kai = server.accessToken("kai@mediaviewertest.example.com", "secret-k");
        String conversation = write(jon, ida, "A picture");
        send(jon, conversation, "dune", "dune.jpg", 1);
        // A second conversation, with the forward target, is created so the selection screen can
        // offer that user.
        String withKai = write(kai, ida, "Hi Ida");
        MediaViewerActivity viewer = openViewer("ida2@mediaviewertest.example.com", conversation, 1);
        // Waits until the local store holds the conversation with the target before the forward
        // starts.
        await(() -> ChatRealmRepository.getConversationById(withKai));

        shadowOf(viewer).clickMenuItem(R.id.forward);
        UserSelectionActivity selection = (UserSelectionActivity) StartApp.start(shadowOf(viewer).getNextStartedActivity());
        pick(selection, "Kai Ford").performClick();
        selection.findViewById(R.id.btnUserSelectionDone).performClick();
        // The forward counts as delivered once the target's history of their own conversation
        // contains the file name.
        await(() -> history(kai, withKai).contains("dune.jpg") ? true : null);
        // Waiting for the send queue to empty keeps a pending message from running into the
        // sign-out after the test.
        await(() -> ChatService.getInstance(RuntimeEnvironment.getApplication()).messageQueue.isEmpty() ? true : null);
    }
}
