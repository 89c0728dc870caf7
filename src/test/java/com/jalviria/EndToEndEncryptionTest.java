package com.jalviria;

import android.app.Dialog;
import android.provider.Settings;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalviria.application.JalviRiaApplication;
import com.jalviria.ui.chat.options.conversationKeys.ConversationKeysActivity;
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
import org.whispersystems.libsignal.state.SignedPreKeyRecord;
import org.whispersystems.libsignal.util.KeyHelper;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import stubserver.ReplacementServer;
import unnamed.DeviceRegistrationManager;
import unnamed.LogoutHelper;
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
        main.viewPager.setCurrentItem(4);
        await(() -> main.<View>findViewById(R.id.previewFeatures)).performClick();
        return (PreviewFeaturesActivity) StartApp.start(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void turningEncryptionOnRegistersThisDevicesKeys() throws Exception {
        int mary = server.registerUser("mary@example.com", "secret-g", "Mary", "Jackson");
        PreviewFeaturesActivity screen = openPreviewFeatures(signIn("mary@example.com", "secret-g"));
        Switch toggle = screen.findViewById(R.id.switchEndToEndEncryption);
        assertFalse(toggle.isChecked());

        toggle.performClick();
        await(() -> {
            Dialog shown = ShadowDialog.getLatestDialog();
            return shown == null ? null : findText(shown.getWindow().getDecorView(), "You just enabled end to end encryption");
        });
        assertEquals(1, server.e2eeDevices(mary).size());
        assertEquals((int) server.e2eeDevices(mary).get(0), SessionPreferences.getE2eeDeviceId());
        assertTrue(SessionPreferences.isEndToEndEncryptionEnabled());
        JsonObject registered = http("GET", "e2ee/devices/" + SessionPreferences.getE2eeDeviceId(),
                server.accessToken("mary@example.com", "secret-g"), null).getAsJsonObject("device");
        assertEquals(SessionPreferences.getE2eePublicIdentityKey(), registered.getAsJsonObject("keyBundle").get("identityPubKey").getAsString());
    }

    @Test
    public void turningEncryptionOffUnregistersTheDeviceAndWipesItsKeys() throws Exception {
        int linus = server.registerUser("linus@example.com", "secret-l", "Linus", "Torvalds");
        MainActivity main = signIn("linus@example.com", "secret-l");
        DeviceRegistrationManager.INSTANCE.registerDevice().blockingFirst();
        assertEquals(1, server.e2eeDevices(linus).size());
        PreviewFeaturesActivity screen = openPreviewFeatures(main);
        Switch toggle = screen.findViewById(R.id.switchEndToEndEncryption);
        assertTrue(toggle.isChecked());

        toggle.performClick();
        await(() -> findText(screen.getWindow().getDecorView(), "End-to-end encryption disabled"));
        assertTrue(server.e2eeDevices(linus).isEmpty());
        assertFalse(SessionPreferences.isEndToEndEncryptionEnabled());
        assertNull(SessionPreferences.getE2eePublicIdentityKey());
    }

    @Test
    public void conversationKeysListTheParticipantsDevicesWithTheSameSafetyNumberOnBothSides() throws Exception {
        server.registerUser("barbara@example.com", "secret-b", "Barbara", "Liskov");
        int edsger = server.registerUser("edsger@example.com", "secret-e", "Edsger", "Dijkstra");
        signIn("barbara@example.com", "secret-b");
        DeviceRegistrationManager.INSTANCE.registerDevice().blockingFirst();
        int barbarasDevice = SessionPreferences.getE2eeDeviceId();

        // Edsger's phone registers its own device, as the app does there.
        IdentityKeyPair edsgersIdentity = KeyHelper.generateIdentityKeyPair();
        SignedPreKeyRecord signed = KeyHelper.generateSignedPreKey(edsgersIdentity, 5);
        String edsgersToken = server.accessToken("edsger@example.com", "secret-e");
        String body = "{\"keyBundle\":{\"identityPubKey\":\"" + base64(edsgersIdentity.getPublicKey().serialize())
                + "\",\"preKeys\":[],\"signedPreKey\":{\"id\":5,\"key\":\"" + base64(signed.getKeyPair().getPublicKey().serialize())
                + "\",\"signature\":\"" + base64(signed.getSignature()) + "\"}},\"registrationId\":" + KeyHelper.generateRegistrationId(false)
                + ",\"mobileDeviceId\":\"edsgers-phone\"}";
        int edsgersDevice = http("POST", "e2ee/devices", edsgersToken, body).get("deviceId").getAsInt();

        ConversationKeysActivity keys = (ConversationKeysActivity) StartApp.start(
                ConversationKeysActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), edsger));
        RecyclerView list = keys.findViewById(R.id.recyclerView);
        View row = await(() -> list.getChildAt(0));
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("ID: " + edsgersDevice, ((TextView) row.findViewById(R.id.idDevice)).getText().toString());

        // What Edsger's screen computes for Barbara's device from the keys the server hands out.
        String barbarasKey = http("GET", "e2ee/devices/" + barbarasDevice, edsgersToken, null)
                .getAsJsonObject("device").getAsJsonObject("keyBundle").get("identityPubKey").getAsString();
        String onEdsgersSide = new NumericFingerprintGenerator(1024).createFor(1,
                String.valueOf(edsgersDevice).getBytes(), edsgersIdentity.getPublicKey(),
                String.valueOf(barbarasDevice).getBytes(), new IdentityKey(Base64.getDecoder().decode(barbarasKey), 0))
                .getDisplayableFingerprint().getDisplayText();
        assertEquals("FP: " + onEdsgersSide, ((TextView) row.findViewById(R.id.fingerprint)).getText().toString());
    }

    static String base64(byte[] bytes) {
        return Base64.getEncoder().encodeToString(bytes);
    }

    /** A call to the API service (v1/) as another user's phone makes it; the JSON answer. */
    static JsonObject http(String method, String path, String token, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.apiServiceEndpoint() + path).openConnection();
        connection.setRequestMethod(method);
        connection.setRequestProperty("Authorization", "Bearer " + token);
        if (body != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        assertEquals(200, connection.getResponseCode());
        try (InputStream in = connection.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }
}
