package com.jalviria;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.jalviria.ui.conversation.ChatWindowActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.whispersystems.libsignal.state.impl.InMemorySignalProtocolStore;

import unnamed.ChatService;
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

/** A secret one-to-one chat's video call, file and link preview, through ChatPresenter. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SecretChatMediaTest {

    @BeforeClass
    public static void startServer() {
        EndToEndEncryptionTest.server = StartApp.sharedServer();
    }

    @Before
    @After
    public void signedOut() {
        new SecretChatTest().signedOut();
    }

    @Test
    public void theVideoCallButtonRingsTheContactForVideo() throws Exception {
        SecretChatTest.ring("secretchatmedia.example.com", R.id.btnChatVideoCall, 2);
    }

    @Test
    public void aPickedFileGoesEncryptedToTheContactsDevice() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ChatWindowActivity chat = secretChat("lise");
        chat.findViewById(R.id.imgAddFiles).performClick();
        ShadowActivity.IntentForResult picker = await(() -> shadowOf(chat).getNextStartedActivityForResult());
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        shadowOf(chat).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(ChatCameraTest.file("fission.pdf", "uranium splits")));
        // Otto's phone reads the file's message, with the key that opens the uploaded (encrypted) bytes.
        JsonObject attachment = read().getAsJsonArray("attachments").get(0).getAsJsonObject();
        assertEquals("fission.pdf", attachment.get("originalName").getAsString());
        assertFalse(attachment.getAsJsonObject("encryptionData").get("encryptionKey").getAsString().isEmpty());
    }

    @Test
    public void aLinkTypedIsPreviewedAndSentWithItsPreview() throws Exception {
        HttpServer site = GroupChatJobsTest.beach();
        try {
            ChatWindowActivity chat = secretChat("irene");
            String link = "http://127.0.0.1:" + site.getAddress().getPort() + "/beach";
            chat.<EditText>findViewById(ViewIds2.etChatSendMessage).setText("Look " + link);
            View panel = chat.findViewById(R.id.linkPreviewWhileTyping);
            await(() -> panel.isShown() && findText(panel, "Beach day") != null ? true : null);
            chat.findViewById(ViewIds2.btnChatSend).performClick();
            JsonObject preview = read().getAsJsonArray("links").get(0).getAsJsonObject();
            assertEquals(link, preview.get("link").getAsString());
            assertEquals("Sand, sun and sea", preview.get("description").getAsString());
            assertFalse(panel.isShown());
        } finally {
            site.stop(0);
        }
    }

    private InMemorySignalProtocolStore ottosPhone;
    private int user, device, ottosDevice;
    private String ottoToken;

    /** The user's secret chat with Otto, whose phone has its own keys and registered device. */
    private ChatWindowActivity secretChat(String name) throws Exception {
        user = EndToEndEncryptionTest.server.registerUser(name + "@secretchatmedia.example.com", "secret", name, "Meitner");
        EndToEndEncryptionTest.server.registerUser("otto." + name + "@secretchatmedia.example.com", "secret", "Otto", "Hahn");
        signIn(name + "@secretchatmedia.example.com", "secret");
        DeviceRegistrationManager.INSTANCE.registerDevice().blockingFirst();
        device = SessionPreferences.getE2eeDeviceId();
        ottoToken = EndToEndEncryptionTest.server.accessToken("otto." + name + "@secretchatmedia.example.com", "secret");
        ottosPhone = phone();
        ottosDevice = register(ottosPhone, ottoToken);
        return SecretChatTest.openSecretChat(SecretChatTest.secretConversation(user, ottoToken));
    }

    /** The message Otto's phone gets (its first mail, decrypted), once the app's send queue is done with it. */
    private JsonObject read() throws Exception {
        JsonObject message = SecretChatTest.read(ottosPhone, ottosDevice, ottoToken, user, device);
        await(() -> ChatService.getInstance(RuntimeEnvironment.getApplication()).messageQueue.isEmpty() ? true : null);
        return message;
    }
}
