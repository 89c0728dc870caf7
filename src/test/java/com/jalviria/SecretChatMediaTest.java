/*
 * Drives the secret chat screen's media paths against the shared test server: a video call, a
 * picked file sent encrypted and then downloaded and decrypted, a failed file and a failed text
 * sent again by a tap, and a typed link's preview. Each test starts with secretChat, which
 * registers the user and a contact whose phone is an in-memory Signal store, and keeps that
 * phone's store, device id and token in fields. The test acts in the UI, then calls read, which
 * decrypts the first mail on the contact's phone and waits for the app's send queue to empty.
 * fileRow waits until the newest message in the chat list reaches a given sent status before its
 * row is touched.
 */
package com.jalviria;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.jalviria.ui.conversation.ChatWindowActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;
import org.whispersystems.libsignal.state.impl.InMemorySignalProtocolStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import unnamed.ChatService;
import unnamed.ChatWindowFragment;
import unnamed.DeviceRegistrationManager;
import unnamed.SessionPreferences;
import unnamed.ViewIds2;

import static com.jalviria.EndToEndEncryptionTest.phone;
import static com.jalviria.EndToEndEncryptionTest.register;
import static com.jalviria.StartAndSignInTest.await;
import static com.jalviria.StartAndSignInTest.findText;
import static com.jalviria.StartAndSignInTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** A secret one-to-one chat's video call, file (its download, a failed upload sent again) and link preview, through ChatPresenter. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SecretChatMediaTest {

    /**
     * The one server shared across test classes, set on EndToEndEncryptionTest so calls through
     * EndToEndEncryptionTest.server here and in SecretChatTest's helpers reach it.
     */
    @BeforeClass
    public static void startServer() {
        EndToEndEncryptionTest.server = StartApp.sharedServer();
    }

    /**
     * Runs before and after each test with SecretChatTest's reset, so each test starts signed out
     * and signs in afresh.
     */
    @Before
    @After
    public void signedOut() {
        new SecretChatTest().signedOut();
    }

    @Test
    public void theVideoCallButtonRingsTheContactForVideo() throws Exception {
        // The same flow as the audio call test, but it presses the video button and expects call
        // type 2 at the contact instead of 1.
        SecretChatTest.ring("secretchatmedia.example.com", R.id.btnChatVideoCall, 2);
    }

    @Test
    public void aPickedFileGoesEncryptedToTheContactsDeviceAndItsDownloadButtonDownloadsIt() throws Exception {
        // Each test uses its own name, because the shared server builds both users' addresses from
        // it and they must not clash.
        ChatWindowActivity chat = secretChat("lise");
        pickFile(chat);
        // Otto's phone reads the file's message, with the key that opens the uploaded (encrypted) bytes.
        JsonObject attachment = read().getAsJsonArray("attachments").get(0).getAsJsonObject();
        assertEquals("fission.pdf", attachment.get("originalName").getAsString());
        // A non-empty key shows that the attachment was encrypted before upload.
        assertFalse(attachment.getAsJsonObject("encryptionData").get("encryptionKey").getAsString().isEmpty());
        // Status 2 is sent, so the download button is pressed only after the upload finished.
        fileRow(chat, 2).findViewById(R.id.btnChatDownloadDocument).performClick();
        ShadowDownloadManager downloads = shadowOf((DownloadManager) chat.getSystemService(Context.DOWNLOAD_SERVICE));
        // Once one request is queued, its id is taken as 0 if getRequest(0) finds it and 1
        // otherwise, so the test works whichever number the shadow gives the first request.
        long id = await(() -> downloads.getRequestCount() == 1 ? (downloads.getRequest(0) != null ? 0L : 1L) : null);
        String url = attachment.get("url").getAsString();
        // The download goes to the attachment's own URL, which serves the encrypted bytes as they
        // were uploaded.
        assertEquals(url, shadowOf(downloads.getRequest(id)).getUri().toString());
        // The system's download manager fetches the file from the server as uploaded, encrypted; the app opens it with the
        // key the mail carried.
        Downloads.file = File.createTempFile("fission", ".pdf");
        // Fetches the uploaded bytes from the test server and writes them to the file Downloads
        // serves, doing the download manager's part.
        try (InputStream uploaded = new URL(url).openStream()) {
            Files.copy(uploaded, Downloads.file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // Marking the request successful and registering Downloads under the downloads authority
        // lets the app find the finished file on the broadcast and open it through openFile.
        shadowOf(downloads.getRequest(id)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        Robolectric.setupContentProvider(Downloads.class, "downloads");
        // The completion broadcast carries this id, which the app matches to its request before
        // decrypting.
        chat.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        // The toast is the app's sign that it has finished, so the file is read only after it
        // appears.
        await(() -> "Downloaded".equals(ShadowToast.getTextOfLatestToast()) ? true : null);
        // pickFile's file held this text, so the app wrote the decrypted bytes back over the
        // encrypted ones it downloaded.
        assertEquals("uranium splits", new String(Files.readAllBytes(Downloads.file.toPath())));
    }

    /** The system's downloads, as the download manager serves them: the one file downloaded. */
    public static class Downloads extends InviteContactsTest.EmptyProvider {
        /**
         * Shared by the test and openFile; it is set before the provider is created and must not
         * be null when the app opens the download.
         */
        static File file;

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // "w" starts the file anew, as on a device (Robolectric's descriptors leave the old bytes).
            if (mode.equals("w")) file.delete();
            // Any other mode opens the file as it stands; the mode string is turned into the
            // descriptor's flags.
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
        }
    }

    @Test
    public void aFileWhoseUploadFailedIsSentAgainByATap() throws Exception {
        ChatWindowActivity chat = secretChat("emmy");
        // With the server unreachable the upload fails, and fileRow waits for status 3, failed.
        // The finally block brings the server back even if that wait fails, so later tests are not
        // left offline.
        EndToEndEncryptionTest.server.setReachable(false);
        try {
            pickFile(chat);
            fileRow(chat, 3);
        } finally {
            EndToEndEncryptionTest.server.setReachable(true);
        }
        // A tap on the failed row's root sends the file again, now that the server is reachable.
        fileRow(chat, 3).findViewById(R.id.rootLayout).performClick();
        // The contact's phone receives the file's message, which shows the retry got through.
        assertEquals("fission.pdf", read().getAsJsonArray("attachments").get(0).getAsJsonObject().get("originalName").getAsString());
    }

    @Test
    public void aTextThatFailedIsSentAgainEncryptedByATap() throws Exception {
        ChatWindowActivity chat = secretChat("ida");
        // This follows the file case, but with a text; here the tap that resends lands on the
        // failed text itself.
        EndToEndEncryptionTest.server.setReachable(false);
        try {
            chat.<EditText>findViewById(ViewIds2.etChatSendMessage).setText("chain reaction");
            chat.findViewById(ViewIds2.btnChatSend).performClick();
            fileRow(chat, 3);
        } finally {
            EndToEndEncryptionTest.server.setReachable(true);
        }
        // The resent text reaches the contact encrypted and decrypts to the same content.
        fileRow(chat, 3).findViewById(R.id.etvContent).performClick();
        assertEquals("chain reaction", read().get("content").getAsString());
    }

    /** A file picked through the file button and the system picker. */
    private static void pickFile(ChatWindowActivity chat) throws Exception {
        // Granted beforehand so no permission prompt stands between the file button and the picker
        // the test waits for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        chat.findViewById(R.id.imgAddFiles).performClick();
        // Waits for the activity started for a result, and checks that it is the system's
        // get-content picker.
        ShadowActivity.IntentForResult picker = await(() -> shadowOf(chat).getNextStartedActivityForResult());
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        // Hands back a content URI for a file named fission.pdf holding "uranium splits", the text
        // the download test later expects after decryption.
        shadowOf(chat).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(ChatCameraTest.file("fission.pdf", "uranium splits")));
    }

    /** The newest message's row, once that message has the sent status (2 sent, 3 failed). */
    private static View fileRow(ChatWindowActivity chat, int status) throws InterruptedException {
        // The adapter is reached through the fragment in the chat container, and position 0 is
        // taken as the newest message.
        ChatWindowFragment fragment = (ChatWindowFragment) chat.getSupportFragmentManager().findFragmentById(R.id.chatWindowContainer);
        RecyclerView list = chat.findViewById(ViewIds2.recyclerView);
        // Returns null, so await keeps polling, while the list has pending updates or a pending
        // layout, is empty, or its first message has another status. Only then is the view holder
        // at position 0 read.
        return await(() -> list.hasPendingAdapterUpdates() || list.isLayoutRequested() || ChatWindowFragment.getAdapter(fragment).getItemCount() == 0
                || ChatWindowFragment.getAdapter(fragment).getMessage(0).getSentStatus() != status ? null : list.findViewHolderForAdapterPosition(0).itemView);
    }

    @Test
    public void aLinkTypedIsPreviewedAndSentWithItsPreview() throws Exception {
        // A local HTTP server that serves the beach page; the finally block stops it whatever the
        // outcome.
        HttpServer site = GroupChatJobsTest.beach();
        try {
            ChatWindowActivity chat = secretChat("irene");
            // The link points at that local server's port, so the preview is built from the beach
            // page.
            String link = "http://127.0.0.1:" + site.getAddress().getPort() + "/beach";
            chat.<EditText>findViewById(ViewIds2.etChatSendMessage).setText("Look " + link);
            View panel = chat.findViewById(R.id.linkPreviewWhileTyping);
            // The panel that shows while typing must be visible and show "Beach day" before the
            // message is sent.
            await(() -> panel.isShown() && findText(panel, "Beach day") != null ? true : null);
            chat.findViewById(ViewIds2.btnChatSend).performClick();
            // The sent message carries the preview under links, with the typed link and the page's
            // description.
            JsonObject preview = read().getAsJsonArray("links").get(0).getAsJsonObject();
            assertEquals(link, preview.get("link").getAsString());
            assertEquals("Sand, sun and sea", preview.get("description").getAsString());
            // Once the message is sent, the typing preview panel is hidden.
            assertFalse(panel.isShown());
        } finally {
            site.stop(0);
        }
    }

    /**
     * Set by secretChat and used by read, so every test calls secretChat before read.
     */
    private InMemorySignalProtocolStore ottosPhone;
    private int user, device, ottosDevice;
    private String ottoToken;

    /** The user's secret chat with Otto, whose phone has its own keys and registered device. */
    private ChatWindowActivity secretChat(String name) throws Exception {
        // The user and the contact get addresses from the name, so tests on the shared server do
        // not collide.
        user = EndToEndEncryptionTest.server.registerUser(name + "@secretchatmedia.example.com", "secret", name, "Meitner");
        EndToEndEncryptionTest.server.registerUser("otto." + name + "@secretchatmedia.example.com", "secret", "Otto", "Hahn");
        signIn(name + "@secretchatmedia.example.com", "secret");
        // Registers the app's device for end-to-end keys; its id then comes from the session
        // preferences and is the sender device that read checks.
        DeviceRegistrationManager.INSTANCE.registerDevice().blockingFirst();
        device = SessionPreferences.getE2eeDeviceId();
        ottoToken = EndToEndEncryptionTest.server.accessToken("otto." + name + "@secretchatmedia.example.com", "secret");
        // The contact's phone is a fresh in-memory store, and its keys are registered under the
        // contact's token.
        ottosPhone = phone();
        ottosDevice = register(ottosPhone, ottoToken);
        // The contact's side fetches the secret conversation with the user, and the app opens that
        // same conversation.
        return SecretChatTest.openSecretChat(SecretChatTest.secretConversation(user, ottoToken));
    }

    /** The message Otto's phone gets (its first mail, decrypted), once the app's send queue is done with it. */
    private JsonObject read() throws Exception {
        // Decrypts, on the contact's phone, the first mail from the user's device; only then does
        // it wait for the app's queue, so the returned message arrived after the send.
        JsonObject message = SecretChatTest.read(ottosPhone, ottosDevice, ottoToken, user, device);
        await(() -> ChatService.getInstance(RuntimeEnvironment.getApplication()).messageQueue.isEmpty() ? true : null);
        return message;
    }
}
