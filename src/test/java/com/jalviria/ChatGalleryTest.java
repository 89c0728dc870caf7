/*
 * Each test signs in as a group member, puts JPEG rows into Robolectric's media store and picks
 * them, either in the chat's own gallery panel or in MultiImageSelectorActivity. It then sends
 * them and polls the other member's history until every picked file's original name is listed. The
 * replacement server is shared with other classes. Each test is wrapped by a sign-out and ends by
 * waiting for the app's send queue to drain.
 */
package com.jalviria;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import com.elrelix.chat_implementation.models.messages.Message;
import com.elrelix.gallery.MultiImageSelectorActivity;
import com.jalviria.application.JalviRiaApplication;
import com.jalviria.ui.conversation.ChatWindowActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import stubserver.ReplacementServer;
import unnamed.ChatRealmRepository;
import unnamed.ChatService;
import unnamed.ImageItem;
import unnamed.LogoutHelper;
import unnamed.ViewIds;
import unnamed.ViewIds2;

import static com.jalviria.GroupChatTest.history;
import static com.jalviria.GroupChatTest.openGroup;
import static com.jalviria.RecentTabTest.group;
import static com.jalviria.StartAndSignInTest.await;
import static com.jalviria.StartAndSignInTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The group chat's gallery panel: a picture of the device picked, uploaded and sent to the other member. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatGalleryTest {

    /**
     * Shared server, fetched once per class in startServer.
     */
    static ReplacementServer server;

    @BeforeClass
    public static void startServer() {
        server = StartApp.sharedServer();
        // RecentTabTest's group helper reads its own static server field, so that field is pointed
        // at this server too.
        RecentTabTest.server = server;
    }

    @Before
    @After
    public void signOut() {
        // Before and after each test, so no session carries over to the next test or class.
        LogoutHelper.logout((JalviRiaApplication) RuntimeEnvironment.getApplication());
    }

    /** A picture put in the device's media store (Robolectric's). */
    static void devicePicture(String name, byte[] content) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ContentValues values = new ContentValues();
        // The display name given here is what the upload reports back as its originalName.
        values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, name);
        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
        // The size is only row metadata (320x240); the content is whatever bytes the caller
        // passes, here short text.
        values.put(MediaStore.Images.ImageColumns.HEIGHT, 240);
        values.put(MediaStore.Images.ImageColumns.WIDTH, 320);
        Uri picture = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (OutputStream out = app.getContentResolver().openOutputStream(picture)) {
            out.write(content);
        }
        // Granted after each insert, so the chat opened next may read storage and use the camera.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    @Test
    public void aPictureFromTheGalleryIsUploadedAndReachesTheOtherMember() throws Exception {
        int amy = server.registerUser("amy@chatgallerytest.example.com", "secret-a", "Amy", "Hart");
        server.registerUser("ben@chatgallerytest.example.com", "secret-b", "Ben", "Lowe");
        String ben = server.accessToken("ben@chatgallerytest.example.com", "secret-b");
        // Ben creates the group with Amy as a member; the returned id is also the conversation's
        // id in the app's store.
        String shore = group(ben, "Shore", amy);
        devicePicture("shore.jpg", "the picture's bytes".getBytes(StandardCharsets.UTF_8));
        ChatWindowActivity chat = openGroup(signIn("amy@chatgallerytest.example.com", "secret-a"), "Shore");

        // The photo button opens the gallery panel; a tap picks the picture, send uploads it.
        chat.findViewById(ViewIds.btnChatPostPhoto).performClick();
        // Robolectric's media store answers the video query with the picture too: the picture is the row without the play sign.
        View picture = await(() -> {
            RecyclerView grid = chat.findViewById(ViewIds.mediaRecyclerView);
            // Stops while the grid is missing or awaiting layout, since its children may then be
            // stale; await keeps polling on null.
            for (int i = 0; grid != null && !grid.isLayoutRequested() && i < grid.getChildCount(); i++) {
                // Returns the first row whose play icon is GONE.
                if (grid.getChildAt(i).findViewById(R.id.imgPlayVideo).getVisibility() == View.GONE) return grid.getChildAt(i);
            }
            return null;
        });
        picture.performClick();
        // Once a picture is picked, the send button must be activated.
        assertTrue(chat.findViewById(ViewIds2.btnChatSend).isActivated());
        chat.findViewById(ViewIds2.btnChatSend).performClick();
        // Stored at once as sending (its row's progress), then uploaded and sent.
        Message sent = ChatRealmRepository.getMessagesByConversation(shore).get(0);
        assertEquals(1, sent.getAttachments().first().getAttachmentStatus());
        // Ben's history names the file, which shows the picture reached the server and the group.
        await(() -> history(ben, shore).contains("\"originalName\":\"shore.jpg\"") ? true : null);
        // After the upload, the same attachment's status has moved from 1 to 2.
        assertEquals(2, ChatRealmRepository.getMessagesByConversation(shore).get(0).getAttachments().first().getAttachmentStatus());
        // Ends only after the send queue is empty, so a finished send does not block later tests.
        await(() -> ChatService.getInstance(RuntimeEnvironment.getApplication()).messageQueue.isEmpty() ? true : null);
    }

    @Test
    public void twoPicturesPickedInTheMultiImagePickerAreSentToTheGroup() throws Exception {
        int cal = server.registerUser("cal@chatgallerytest.example.com", "secret-c", "Cal", "Hart");
        server.registerUser("dee@chatgallerytest.example.com", "secret-d", "Dee", "Lowe");
        String dee = server.accessToken("dee@chatgallerytest.example.com", "secret-d");
        String reef = group(dee, "Reef", cal);
        devicePicture("coral.jpg", "coral".getBytes(StandardCharsets.UTF_8));
        devicePicture("kelp.jpg", "kelp".getBytes(StandardCharsets.UTF_8));
        ChatWindowActivity chat = openGroup(signIn("cal@chatgallerytest.example.com", "secret-c"), "Reef");

        // The gallery panel's grid button (once the panel has the pictures) opens the multi-image picker.
        chat.findViewById(ViewIds.btnChatPostPhoto).performClick();
        // The cast assumes the panel's RecyclerView exists once the button is clicked; a count of
        // zero returns null, and await keeps polling.
        await(() -> ((RecyclerView) chat.findViewById(ViewIds.mediaRecyclerView)).getAdapter().getItemCount() > 0 ? true : null);
        chat.findViewById(ViewIds.showGalleryAsGrid).performClick();
        // Read without waiting: the test counts on the click having already started the picker.
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        // StartApp.start turns the picker intent into a running MultiImageSelectorActivity.
        MultiImageSelectorActivity picker = (MultiImageSelectorActivity) StartApp.start(pick);
        // Polls until the picker's grid exists and has laid out at least one child.
        GridView grid = await(() -> {
            GridView view = picker.findViewById(R.id.grid);
            return view != null && view.getChildCount() > 0 ? view : null;
        });
        // Only the laid-out children are walked, so both pictures must be on screen at once.
        for (int i = 0; i < grid.getChildCount(); i++) {
            String name = ((ImageItem) grid.getItemAtPosition(i)).getName();
            // Uses the position as the item id too; a click toggles that picture's selection.
            if (name.equals("coral.jpg") || name.equals("kelp.jpg")) grid.performItemClick(grid.getChildAt(i), i, i);
        }
        picker.findViewById(R.id.multiImageSelectorDone).performClick();
        // The picker's result, the chosen pictures, goes back to the chat as the answer to its
        // request.
        shadowOf(chat).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // Both names must be in the history before the test goes on.
        await(() -> history(dee, reef).contains("\"originalName\":\"coral.jpg\"") && history(dee, reef).contains("\"originalName\":\"kelp.jpg\"") ? true : null);
        // Ends only after the send queue has drained.
        await(() -> ChatService.getInstance(RuntimeEnvironment.getApplication()).messageQueue.isEmpty() ? true : null);
    }
}
