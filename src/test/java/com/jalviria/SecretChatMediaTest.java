package com.jalviria;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.jalviria.ui.conversation.ChatWindowActivity;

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

import unnamed.DeviceRegistrationManager;
import unnamed.SessionPreferences;

import static com.jalviria.EndToEndEncryptionTest.phone;
import static com.jalviria.EndToEndEncryptionTest.register;
import static com.jalviria.StartAndSignInTest.await;
import static com.jalviria.StartAndSignInTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** A secret one-to-one chat's video call and file, through ChatPresenter (the video call and the storage request). */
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
        int lise = EndToEndEncryptionTest.server.registerUser("lise@secretchatmedia.example.com", "secret-l", "Lise", "Meitner");
        EndToEndEncryptionTest.server.registerUser("otto@secretchatmedia.example.com", "secret-o", "Otto", "Hahn");
        signIn("lise@secretchatmedia.example.com", "secret-l");
        DeviceRegistrationManager.INSTANCE.registerDevice().blockingFirst();
        int lisesDevice = SessionPreferences.getE2eeDeviceId();
        String ottoToken = EndToEndEncryptionTest.server.accessToken("otto@secretchatmedia.example.com", "secret-o");
        InMemorySignalProtocolStore ottosPhone = phone();
        int ottosDevice = register(ottosPhone, ottoToken);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ChatWindowActivity chat = SecretChatTest.openSecretChat(SecretChatTest.secretConversation(lise, ottoToken));

        chat.findViewById(R.id.imgAddFiles).performClick();
        ShadowActivity.IntentForResult picker = await(() -> shadowOf(chat).getNextStartedActivityForResult());
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        shadowOf(chat).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(ChatCameraTest.file("fission.pdf", "uranium splits")));
        // Otto's phone reads the file's message, with the key that opens the uploaded (encrypted) bytes.
        JsonObject attachment = SecretChatTest.read(ottosPhone, ottosDevice, ottoToken, lise, lisesDevice)
                .getAsJsonArray("attachments").get(0).getAsJsonObject();
        assertEquals("fission.pdf", attachment.get("originalName").getAsString());
        assertFalse(attachment.getAsJsonObject("encryptionData").get("encryptionKey").getAsString().isEmpty());
    }
}
