/*
 * A Robolectric test of the conversation search's files filter. A second user posts three
 * attachment messages to a direct conversation over the REST API. The signed-in user then opens
 * that chat, the conversation search, and from it the files filter. The test checks that only the
 * two documents are listed, newest first, narrows them by query, starts a download, and checks
 * that tapping a file opens the chat at the message that carried it. Logging out before and after
 * keeps sessions from carrying between tests.
 */
package com.jalviria;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.jalviria.application.JalviRiaApplication;
import com.jalviria.ui.chat.options.search.ConversationSearchActivity;
import com.jalviria.ui.chat.options.search.files.FilesFilterActivity;
import com.jalviria.ui.conversation.ChatWindowActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import stubserver.ReplacementServer;
import unnamed.LogoutHelper;
import unnamed.ViewIds2;

import static com.jalviria.ConversationSearchTest.call;
import static com.jalviria.StartAndSignInTest.await;
import static com.jalviria.StartAndSignInTest.findText;
import static com.jalviria.StartAndSignInTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The conversation search's files filter: FilesFilterActivity with AttachmentListAdapter and AttachmentDownloader2. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FilesFilterTest {

    @Before
    @After
    public void signOut() {
        LogoutHelper.logout((JalviRiaApplication) RuntimeEnvironment.getApplication());
    }

    /**
     * Returns the list only when it is visible, holds exactly count items and has no layout
     * pending, so its child rows are laid out when read. Otherwise it returns null.
     */
    static View shownList(FilesFilterActivity files, int count) {
        RecyclerView list = files.findViewById(R.id.recyclerView);
        return list.isShown() && list.getAdapter().getItemCount() == count && !list.isLayoutRequested() ? list : null;
    }

    @Test
    public void theConversationsFilesAreListedSearchedDownloadedAndOpenTheChatAtTheirMessage() throws Exception {
        ReplacementServer server = StartApp.sharedServer();
        int eve = server.registerUser("eve@filesfiltertest.example.com", "secret-e", "Eve", "Hart");
        server.registerUser("max@filesfiltertest.example.com", "secret-m", "Max", "Lind");
        String max = server.accessToken("max@filesfiltertest.example.com", "secret-m");
        // The direct conversation between the two users, fetched from the sender's side, receives
        // the messages.
        String conversation = call(server, max, "GET", "v1/conversations/types/0/object-types/0/objects/" + eve, null)
                .getAsJsonObject("conversation").get("id").getAsString();
        // Each entry is an id stem, a file name and an attachment type id. The two with type 0 are
        // documents, and the one with type 1 is the photo.
        String[][] sent = {{"plan", "plan.pdf", "0"}, {"notes", "notes.txt", "0"}, {"view", "view.jpg", "1"}};
        for (String[] file : sent) {
            // Each message has type 1, empty content and one attachment whose URL points at the
            // stub server's media path. Message ids are m- plus the stem, which is how the opened
            // chat is matched at the end.
            call(server, max, "POST", "v1/conversations/" + conversation + "/messages", "{\"id\":\"m-" + file[0] + "\",\"clientMessageId\":\"m-" + file[0]
                    + "\",\"typeId\":1,\"content\":\"\",\"attachments\":[{\"id\":\"" + file[0] + "\",\"typeId\":" + file[2] + ",\"name\":\"" + file[1]
                    + "\",\"originalName\":\"" + file[1] + "\",\"url\":\"" + server.baseUrl() + "media/" + file[1] + "\"}]}");
        }
        signIn("eve@filesfiltertest.example.com", "secret-e");
        ChatWindowActivity chat = Robolectric.buildActivity(ChatWindowActivity.class,
                ChatWindowActivity.createIntent(RuntimeEnvironment.getApplication(), false, conversation)).setup().get();
        RecyclerView history = chat.findViewById(ViewIds2.recyclerView);
        // The chat history must show all three messages before the search screen opens.
        await(() -> history.getAdapter().getItemCount() == 3 ? history : null);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConversationSearchActivity.class)
                .putExtra("isGroup", false).putExtra("conversationId", conversation).putExtra("isSecret", false);
        ConversationSearchActivity search = Robolectric.buildActivity(ConversationSearchActivity.class, intent).setup().get();
        // The files filter entry must be shown before it is clicked.
        await(() -> ConversationSearchTest.shown(search, ViewIds2.filesFilter) ? search : null);
        search.findViewById(ViewIds2.filesFilter).performClick();
        FilesFilterActivity files = (FilesFilterActivity) StartApp.start(shadowOf(search).getNextStartedActivity());

        // The two documents, newest first; the photo is not a file.
        RecyclerView list = (RecyclerView) await(() -> shownList(files, 2));
        // The first row is the file sent last, because the list runs newest first.
        assertEquals("notes.txt", ((android.widget.TextView) list.getChildAt(0).findViewById(ViewIds2.fileName)).getText().toString());
        SearchView field = files.findViewById(R.id.searchView);
        // A query that matches no file name shows the not-found message.
        field.setQuery("zebra", false);
        await(() -> files.findViewById(R.id.resultsNotFoundMessage).isShown() ? true : null);
        // Upper-case PLA still matches plan.pdf, so the match ignores case and leaves one row.
        field.setQuery("PLA", false);
        await(() -> shownList(files, 1));
        await(() -> findText(list, "plan.pdf"));

        // Storage permission is granted right before the download is started.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        list.getChildAt(0).findViewById(ViewIds2.fileDownload).performClick();
        await(() -> "Download started".equals(ShadowToast.getTextOfLatestToast()) ? true : null);
        // Exactly one request reaches the shadowed download manager.
        assertEquals(1, shadowOf((DownloadManager) files.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());

        // Tapping the row opens the chat with the id of the message that carried plan.pdf.
        list.getChildAt(0).performClick();
        Intent opened = shadowOf(files).getNextStartedActivity();
        assertEquals(ChatWindowActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("m-plan", opened.getStringExtra("messageId"));
    }
}
