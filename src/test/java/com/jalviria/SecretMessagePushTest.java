/*
 * Checks that an encrypted mail sent to this phone's registered device arrives as a notification
 * titled with the sender's name, and that tapping it opens the secret conversation in the chat
 * window. The test signs in the recipient, registers the device and waits for a push token. It
 * then acts as the sender's phone outside the app: it builds a libsignal session from the
 * recipient device's published keys, encrypts a message JSON and posts it as a mail through the
 * server's HTTP API. Finally it starts the notification's content intent and checks the chat
 * screen that follows.
 */
package com.jalviria;

import android.app.Notification;
import android.content.Intent;
import android.provider.Settings;

import com.google.gson.JsonObject;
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
import org.whispersystems.libsignal.IdentityKey;
import org.whispersystems.libsignal.SessionBuilder;
import org.whispersystems.libsignal.SessionCipher;
import org.whispersystems.libsignal.SignalProtocolAddress;
import org.whispersystems.libsignal.ecc.Curve;
import org.whispersystems.libsignal.protocol.CiphertextMessage;
import org.whispersystems.libsignal.state.PreKeyBundle;
import org.whispersystems.libsignal.state.impl.InMemorySignalProtocolStore;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import stubserver.ReplacementServer;
import unnamed.DeviceRegistrationManager;
import unnamed.LogoutHelper;
import unnamed.SessionPreferences;

import static com.jalviria.EndToEndEncryptionTest.base64;
import static com.jalviria.EndToEndEncryptionTest.http;
import static com.jalviria.PushNotificationTest.notificationTitled;
import static com.jalviria.StartAndSignInTest.await;
import static com.jalviria.StartAndSignInTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A secret message's mail to this phone's device comes as a SecretMessage push: notified by its sender, and tapped it opens the secret chat. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SecretMessagePushTest {

    /**
     * One server for the whole run, taken from StartApp.sharedServer().
     */
    static ReplacementServer server;

    @BeforeClass
    public static void startServer() {
        // Runs EndToEndEncryptionTest's class setup too, because this test calls that class's
        // static helpers (phone, register, http) and that setup does not run with this class.
        EndToEndEncryptionTest.startServer();
        server = StartApp.sharedServer();
    }

    /**
     * Runs both before and after each test, so each test starts signed out and leaves no session
     * for the next one.
     */
    @Before
    @After
    public void signOut() {
        // The phone's Android id (Robolectric leaves it unset) is the app's device id for its keys.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5ec2e7ba5e0fface");
        // The device id is set before logout so that the next sign-in's keys use it.
        LogoutHelper.logout((JalviRiaApplication) RuntimeEnvironment.getApplication());
    }

    @Test
    public void aSecretMessageIsNotifiedAndOpensItsSecretChat() throws Exception {
        // registerUser returns the user's numeric id, which is used as the object id in URLs, in
        // the libsignal address and in the mail's userId.
        int eve = server.registerUser("eve@secretmessagepushtest.example.com", "secret-e", "Eve", "Lind");
        int rob = server.registerUser("rob@secretmessagepushtest.example.com", "secret-r", "Rob", "Kahn");
        signIn("eve@secretmessagepushtest.example.com", "secret-e");
        // blockingFirst waits for the registration to finish, so the device id read on the next
        // line is already stored.
        DeviceRegistrationManager.INSTANCE.registerDevice().blockingFirst();
        int evesDevice = SessionPreferences.getE2eeDeviceId();
        // await keeps polling while the supplier gives null, so an empty token means keep waiting;
        // the mail is posted only once the app holds a push token.
        await(() -> SessionPreferences.getFcmToken().isEmpty() ? null : true);

        // Rob's phone encrypts a message for Eve's device and mails it through the server.
        String robsToken = server.accessToken("rob@secretmessagepushtest.example.com", "secret-r");
        InMemorySignalProtocolStore robsPhone = EndToEndEncryptionTest.phone();
        // The sender's own device id, placed in the mail's sender field.
        int robsDevice = EndToEndEncryptionTest.register(robsPhone, robsToken);
        // isSecret=true selects the secret conversation with the recipient; its id goes into the
        // encrypted payload and the mail header, and the chat screen must receive it at the end.
        String conversationId = http("GET", "conversations/types/0/object-types/0/objects/" + eve + "?isSecret=true", robsToken, null)
                .getAsJsonObject("conversation").get("id").getAsString();
        JsonObject device = http("GET", "e2ee/devices/object-types/0/object-ids/" + eve + "?popPreKey=true", robsToken, null)
                .getAsJsonArray("devices").get(0).getAsJsonObject();
        JsonObject bundle = device.getAsJsonObject("keyBundle");
        JsonObject signedPreKey = bundle.getAsJsonObject("signedPreKey");
        // The address pairs the user id, as a string, with the recipient's device id, the same
        // pair the mail's userId and deviceId target.
        SignalProtocolAddress evesAddress = new SignalProtocolAddress(String.valueOf(eve), evesDevice);
        // Arguments in order: registration id, device id, one-time pre key id 0 with key null,
        // then the signed pre key's id, public key, signature and the identity key. Each key
        // arrives base64-encoded and is decoded at offset 0.
        new SessionBuilder(robsPhone, evesAddress).process(new PreKeyBundle(device.get("registrationId").getAsInt(), evesDevice, 0, null,
                signedPreKey.get("id").getAsInt(), Curve.decodePoint(Base64.getDecoder().decode(signedPreKey.get("key").getAsString()), 0),
                Base64.getDecoder().decode(signedPreKey.get("signature").getAsString()),
                new IdentityKey(Base64.getDecoder().decode(bundle.get("identityPubKey").getAsString()), 0)));
        CiphertextMessage encrypted = new SessionCipher(robsPhone, evesAddress).encrypt(("{\"id\":\"secret-p1\",\"clientMessageId\":\"secret-p1\","
                + "\"typeId\":0,\"content\":\"Keep it quiet\",\"conversationId\":\"" + conversationId + "\"}").getBytes(StandardCharsets.UTF_8));
        // The body's typeId is the libsignal message type, a pre-key message for this first
        // message of a new session. ciphertext is the serialized message in base64.
        http("POST", "e2ee/devices/mails", robsToken, "{\"mailRequests\":[{\"deviceId\":" + evesDevice + ",\"userId\":" + eve
                + ",\"mail\":{\"id\":\"mail-p1\",\"sender\":{\"deviceId\":" + robsDevice + ",\"objectId\":\"" + rob + "\",\"objectTypeId\":0},"
                + "\"header\":{\"typeId\":0,\"conversationId\":\"" + conversationId + "\",\"encryptionTypeId\":0},"
                + "\"body\":{\"typeId\":" + encrypted.getType() + ",\"ciphertext\":\"" + base64(encrypted.serialize()) + "\"}}}]}");

        // The title is the full name the sender registered with above.
        Notification notification = await(() -> notificationTitled("Rob Kahn"));
        // getSavedIntent yields the intent wrapped by the pending intent; starting it reproduces
        // the tap, and it opens MainActivity.
        MainActivity opened = (MainActivity) StartApp.start(shadowOf(notification.contentIntent).getSavedIntent());
        // MainActivity passes the tap on to the chat window, so the test waits for the next
        // activity it starts.
        Intent chat = await(() -> shadowOf(opened).getNextStartedActivity());
        assertEquals(ChatWindowActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(conversationId, chat.getStringExtra(ChatWindowActivity.EXTRA_CONVERSATION_ID));
    }
}
