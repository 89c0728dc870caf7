/*
 * Robolectric tests of end-to-end encryption's device handling against the shared stub server.
 * They cover switching it on and off on the preview features screen, listing another user's
 * devices with a safety number, and receiving and decrypting an encrypted mail in a secret chat.
 * Other users' phones are simulated with libsignal's in-memory store and direct HTTP calls to the
 * API service, so the app under test is only one side of each exchange. The hooks set the Android
 * id and log out around every test, so each test signs in fresh with the same device id source.
 */
package com.jalviria;

import android.app.Dialog;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalviria.application.JalviRiaApplication;
import com.jalviria.ui.chat.options.conversationKeys.ConversationKeysActivity;
import com.jalviria.ui.conversation.ChatWindowActivity;
import com.jalviria.ui.main.MainActivity;
import com.jalviria.ui.main.me.previewFeatures.PreviewFeaturesActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.whispersystems.libsignal.IdentityKey;
import org.whispersystems.libsignal.IdentityKeyPair;
import org.whispersystems.libsignal.fingerprint.NumericFingerprintGenerator;
import org.whispersystems.libsignal.SessionBuilder;
import org.whispersystems.libsignal.SessionCipher;
import org.whispersystems.libsignal.SignalProtocolAddress;
import org.whispersystems.libsignal.ecc.Curve;
import org.whispersystems.libsignal.protocol.CiphertextMessage;
import org.whispersystems.libsignal.state.PreKeyBundle;
import org.whispersystems.libsignal.state.SignedPreKeyRecord;
import org.whispersystems.libsignal.state.impl.InMemorySignalProtocolStore;
import org.whispersystems.libsignal.util.KeyHelper;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Base64;

import stubserver.ReplacementServer;
import unnamed.CallManager;
import unnamed.DeviceRegistrationManager;
import unnamed.LogoutHelper;
import unnamed.RecentPresenter;
import unnamed.SessionPreferences;

import static com.jalviria.StartAndSignInTest.await;
import static com.jalviria.StartAndSignInTest.findText;
import static com.jalviria.StartAndSignInTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * End-to-end encryption's device jobs: turning it on in the Me tab's preview features registers this device's keys
 * with the server, turning it off unregisters the device and wipes the keys, and the conversation keys screen lists a
 * participant's devices with the safety number that both sides compute alike.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EndToEndEncryptionTest {

    static ReplacementServer server;

    @BeforeClass
    public static void startServer() {
        server = StartApp.sharedServer();
    }

    /** Signed out; the phone has an Android id (which Robolectric leaves unset), the app's device id for its keys. */
    @Before
    @After
    public void signedOut() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5c0ffee15dec0de5");
        LogoutHelper.logout((JalviRiaApplication) RuntimeEnvironment.getApplication());
    }

    static PreviewFeaturesActivity openPreviewFeatures(MainActivity main) throws Exception {
        // Page index 4 is the fifth tab, which holds the preview features entry.
        main.viewPager.setCurrentItem(4);
        await(() -> main.<View>findViewById(R.id.previewFeatures)).performClick();
        return (PreviewFeaturesActivity) StartApp.start(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void turningEncryptionOnRegistersThisDevicesKeys() throws Exception {
        int mary = server.registerUser("mary@endtoendencryption.example.com", "secret-g", "Mary", "Jackson");
        PreviewFeaturesActivity screen = openPreviewFeatures(signIn("mary@endtoendencryption.example.com", "secret-g"));
        Switch toggle = screen.findViewById(R.id.switchEndToEndEncryption);
        // A newly registered user starts with encryption off.
        assertFalse(toggle.isChecked());

        toggle.performClick();
        // The checks below run only once the latest dialog shows the enabling message.
        await(() -> {
            Dialog shown = ShadowDialog.getLatestDialog();
            return shown == null ? null : findText(shown.getWindow().getDecorView(), "You just enabled end to end encryption");
        });
        // Exactly one device is on the server for this user, and its id is the one the app saved
        // locally.
        assertEquals(1, server.e2eeDevices(mary).size());
        assertEquals((int) server.e2eeDevices(mary).get(0), SessionPreferences.getE2eeDeviceId());
        assertTrue(SessionPreferences.isEndToEndEncryptionEnabled());
        // Reads the device back with the user's own token, so the server's stored identity public
        // key can be compared with the one saved in the app's preferences.
        JsonObject registered = http("GET", "e2ee/devices/" + SessionPreferences.getE2eeDeviceId(),
                server.accessToken("mary@endtoendencryption.example.com", "secret-g"), null).getAsJsonObject("device");
        assertEquals(SessionPreferences.getE2eePublicIdentityKey(), registered.getAsJsonObject("keyBundle").get("identityPubKey").getAsString());
    }

    @Test
    public void turningEncryptionOffUnregistersTheDeviceAndWipesItsKeys() throws Exception {
        int linus = server.registerUser("linus@endtoendencryption.example.com", "secret-l", "Linus", "Torvalds");
        MainActivity main = signIn("linus@endtoendencryption.example.com", "secret-l");
        // Registered through the manager rather than the switch, so the screen opens with the
        // switch already on.
        DeviceRegistrationManager.INSTANCE.registerDevice().blockingFirst();
        assertEquals(1, server.e2eeDevices(linus).size());
        PreviewFeaturesActivity screen = openPreviewFeatures(main);
        Switch toggle = screen.findViewById(R.id.switchEndToEndEncryption);
        assertTrue(toggle.isChecked());

        toggle.performClick();
        await(() -> findText(screen.getWindow().getDecorView(), "End-to-end encryption disabled"));
        // Switching off must leave no device on the server, clear the enabled flag and remove the
        // saved public key.
        assertTrue(server.e2eeDevices(linus).isEmpty());
        assertFalse(SessionPreferences.isEndToEndEncryptionEnabled());
        assertNull(SessionPreferences.getE2eePublicIdentityKey());
    }

    @Test
    public void conversationKeysListTheParticipantsDevicesWithTheSameSafetyNumberOnBothSides() throws Exception {
        server.registerUser("barbara@endtoendencryption.example.com", "secret-b", "Barbara", "Liskov");
        int edsger = server.registerUser("edsger@endtoendencryption.example.com", "secret-e", "Edsger", "Dijkstra");
        signIn("barbara@endtoendencryption.example.com", "secret-b");
        DeviceRegistrationManager.INSTANCE.registerDevice().blockingFirst();
        int barbarasDevice = SessionPreferences.getE2eeDeviceId();

        // This user never signs into the app. A simulated phone registers their device over HTTP
        // with their token.
        String edsgersToken = server.accessToken("edsger@endtoendencryption.example.com", "secret-e");
        InMemorySignalProtocolStore edsgersPhone = phone();
        IdentityKeyPair edsgersIdentity = edsgersPhone.getIdentityKeyPair();
        int edsgersDevice = register(edsgersPhone, edsgersToken);

        ConversationKeysActivity keys = (ConversationKeysActivity) StartApp.start(
                ConversationKeysActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), edsger));
        RecyclerView list = keys.findViewById(R.id.recyclerView);
        View row = await(() -> list.getChildAt(0));
        // Exactly one row, because the second user has exactly one registered device.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("ID: " + edsgersDevice, ((TextView) row.findViewById(R.id.idDevice)).getText().toString());

        // What Edsger's screen computes for Barbara's device from the keys the server hands out.
        String barbarasKey = http("GET", "e2ee/devices/" + barbarasDevice, edsgersToken, null)
                .getAsJsonObject("device").getAsJsonObject("keyBundle").get("identityPubKey").getAsString();
        // Recomputes the safety number as the other phone would, with 1024 iterations, version 1
        // and each device id as the stable identifier. The remote key is the Base64 key the server
        // hands out, read from offset 0. The row must match it exactly.
        String onEdsgersSide = new NumericFingerprintGenerator(1024).createFor(1,
                String.valueOf(edsgersDevice).getBytes(), edsgersIdentity.getPublicKey(),
                String.valueOf(barbarasDevice).getBytes(), new IdentityKey(Base64.getDecoder().decode(barbarasKey), 0))
                .getDisplayableFingerprint().getDisplayText();
        // The row shows the displayable fingerprint after an "FP: " prefix.
        assertEquals("FP: " + onEdsgersSide, ((TextView) row.findViewById(R.id.fingerprint)).getText().toString());
    }

    @Test
    public void aSecretMessageIsDecryptedOnThisDeviceShownAndDeletedFromTheServer() throws Exception {
        int ada = server.registerUser("ada.e2ee@endtoendencryption.example.com", "secret-a", "Ada", "Yonath");
        int tim = server.registerUser("tim@endtoendencryption.example.com", "secret-t", "Tim", "Berners-Lee");
        MainActivity main = signIn("ada.e2ee@endtoendencryption.example.com", "secret-a");
        // The socket must be authorized first, since the mail later reaches the app over it.
        StartAndSignInTest.awaitSocketAuthorized();
        // Signed in, the Recent tab loads the device's mailbox (its fourth request, after its conversations and their
        // sync), and a mail it loads is decrypted there and stays on the server: Tim's mail comes once that load is
        // done, over the socket, as it would a second after the sign-in on a phone.
        RecentPresenter recent = (RecentPresenter) MainActivity.getRecentFragment(main).getPresenter();
        // A fourth disposable stands for the mailbox request described above, so the mailbox load
        // has at least begun.
        await(() -> recent.getDisposables().size() >= 4 ? true : null);
        // Ten rounds of 50 ms, each advancing the main looper and then sleeping this thread, give
        // the load about 500 ms to finish on both the looper and background threads.
        for (int settle = 0; settle < 10; settle++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        // The device is registered only after the load has settled, so the mail below arrives over
        // the socket and not through that load.
        DeviceRegistrationManager.INSTANCE.registerDevice().blockingFirst();
        int adasDevice = SessionPreferences.getE2eeDeviceId();
        String adasToken = server.accessToken("ada.e2ee@endtoendencryption.example.com", "secret-a");

        // Tim's phone: its own keys and device, the secret conversation with Ada, a Signal session from her key bundle.
        String timsToken = server.accessToken("tim@endtoendencryption.example.com", "secret-t");
        InMemorySignalProtocolStore timsPhone = phone();
        int timsDevice = register(timsPhone, timsToken);
        // Gets the secret conversation between the two users from the sender's side. Its id goes
        // into both the encrypted payload and the mail header.
        String conversationId = http("GET", "conversations/types/0/object-types/0/objects/" + ada + "?isSecret=true", timsToken, null)
                .getAsJsonObject("conversation").get("id").getAsString();
        // Fetches the recipient's devices with their key bundles and uses only the first, the
        // device registered above.
        JsonObject device = http("GET", "e2ee/devices/object-types/0/object-ids/" + ada + "?popPreKey=true", timsToken, null)
                .getAsJsonArray("devices").get(0).getAsJsonObject();
        JsonObject bundle = device.getAsJsonObject("keyBundle");
        JsonObject signedPreKey = bundle.getAsJsonObject("signedPreKey");
        SignalProtocolAddress adasAddress = new SignalProtocolAddress(String.valueOf(ada), adasDevice);
        // The bundle has pre-key id 0 and a null one-time pre-key, so the session rests on the
        // signed pre-key and identity key alone. Each key is Base64-decoded and read from offset
        // 0.
        new SessionBuilder(timsPhone, adasAddress).process(new PreKeyBundle(device.get("registrationId").getAsInt(), adasDevice, 0, null,
                signedPreKey.get("id").getAsInt(), Curve.decodePoint(Base64.getDecoder().decode(signedPreKey.get("key").getAsString()), 0),
                Base64.getDecoder().decode(signedPreKey.get("signature").getAsString()),
                new IdentityKey(Base64.getDecoder().decode(bundle.get("identityPubKey").getAsString()), 0)));
        // The plaintext is a type-0 text message as JSON in the secret conversation. As the first
        // message of a fresh session, it is encrypted as a pre-key message.
        CiphertextMessage encrypted = new SessionCipher(timsPhone, adasAddress).encrypt(("{\"id\":\"secret-1\",\"clientMessageId\":\"secret-1\","
                + "\"typeId\":0,\"content\":\"The web is for everyone\",\"conversationId\":\"" + conversationId + "\"}").getBytes(StandardCharsets.UTF_8));
        // The mail addresses the recipient's device and user and names the sender's device. Its
        // body holds the ciphertext message type and the serialized message in Base64, and its
        // creation time is the current time in milliseconds.
        http("POST", "e2ee/devices/mails", timsToken, "{\"mailRequests\":[{\"deviceId\":" + adasDevice + ",\"userId\":" + ada
                + ",\"mail\":{\"id\":\"mail-1\",\"sender\":{\"deviceId\":" + timsDevice + ",\"objectId\":\"" + tim + "\",\"objectTypeId\":0},"
                + "\"header\":{\"typeId\":0,\"conversationId\":\"" + conversationId + "\",\"encryptionTypeId\":0},"
                + "\"body\":{\"typeId\":" + encrypted.getType() + ",\"ciphertext\":\"" + base64(encrypted.serialize()) + "\"},"
                + "\"dateCreated\":" + System.currentTimeMillis() + "}}]}");

        ChatWindowActivity chat = (ChatWindowActivity) StartApp.start(
                ChatWindowActivity.newIntent(RuntimeEnvironment.getApplication(), false, conversationId, true));
        // Seeing the plaintext in the chat shows the app decrypted the mail with its own keys.
        await(() -> findText(chat.getWindow().getDecorView(), "The web is for everyone"));
        // An empty mailbox shows the app deleted the mail from the server after showing it. HTTP
        // failures are rethrown unchecked from inside the polled condition.
        await(() -> {
            try {
                return http("GET", "e2ee/devices/" + adasDevice + "/mailbox", adasToken, null).getAsJsonArray("mails").isEmpty() ? true : null;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /** A phone's Signal store: a new identity, registration id and signed pre-key (id 5, as the app makes it). */
    static InMemorySignalProtocolStore phone() throws Exception {
        IdentityKeyPair identity = KeyHelper.generateIdentityKeyPair();
        // Passing false to generateRegistrationId keeps the registration id out of libsignal's
        // extended range.
        InMemorySignalProtocolStore store = new InMemorySignalProtocolStore(identity, KeyHelper.generateRegistrationId(false));
        store.storeSignedPreKey(5, KeyHelper.generateSignedPreKey(identity, 5));
        return store;
    }

    /** Registers the phone's device with the server, as the app does on that phone; its device id. */
    static int register(InMemorySignalProtocolStore phone, String token) throws Exception {
        // Reads back the signed pre-key that phone() stored under id 5. libsignal's in-memory
        // store throws if no key has that id.
        SignedPreKeyRecord signed = phone.loadSignedPreKey(5);
        // The bundle has no one-time pre-keys, only the signed pre-key with its signature. The
        // mobile device id is built from the registration id.
        String body = "{\"keyBundle\":{\"identityPubKey\":\"" + base64(phone.getIdentityKeyPair().getPublicKey().serialize())
                + "\",\"preKeys\":[],\"signedPreKey\":{\"id\":5,\"key\":\"" + base64(signed.getKeyPair().getPublicKey().serialize())
                + "\",\"signature\":\"" + base64(signed.getSignature()) + "\"}},\"registrationId\":" + phone.getLocalRegistrationId()
                + ",\"mobileDeviceId\":\"phone-" + phone.getLocalRegistrationId() + "\"}";
        // The new device's id comes from the server's answer.
        return http("POST", "e2ee/devices", token, body).get("deviceId").getAsInt();
    }

    static String base64(byte[] bytes) {
        return Base64.getEncoder().encodeToString(bytes);
    }

    /** A call to the API service (v1/) as another user's phone makes it; the JSON answer. */
    static JsonObject http(String method, String path, String token, String body) throws Exception {
        // Paths are relative to the API service endpoint, and each call carries the given user's
        // bearer token.
        HttpURLConnection connection = (HttpURLConnection) new URL(server.apiServiceEndpoint() + path).openConnection();
        connection.setRequestMethod(method);
        connection.setRequestProperty("Authorization", "Bearer " + token);
        // Only calls with a body send one. GET calls pass null and send no content type.
        if (body != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        // Any status other than 200 fails the test before the body is read.
        assertEquals(200, connection.getResponseCode());
        try (InputStream in = connection.getInputStream()) {
            // The reply must be a JSON object, or the parse fails.
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }
}
