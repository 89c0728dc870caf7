package com.jalviria;

import android.provider.Settings;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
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
import org.whispersystems.libsignal.SessionCipher;
import org.whispersystems.libsignal.SignalProtocolAddress;
import org.whispersystems.libsignal.protocol.PreKeySignalMessage;
import org.whispersystems.libsignal.state.impl.InMemorySignalProtocolStore;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import unnamed.ChatRealmRepository;
import unnamed.ChatService;
import unnamed.DeviceRegistrationManager;
import unnamed.GroupCipher;
import unnamed.LogoutHelper;
import unnamed.SessionPreferences;
import unnamed.ViewIds2;

import static com.jalviria.EndToEndEncryptionTest.http;
import static com.jalviria.EndToEndEncryptionTest.phone;
import static com.jalviria.EndToEndEncryptionTest.register;
import static com.jalviria.StartAndSignInTest.await;
import static com.jalviria.StartAndSignInTest.findText;
import static com.jalviria.StartAndSignInTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * A secret group opened from the Groups tab: a message sent there goes out through GroupChatPresenter, encrypted
 * once with this device's group sender key; the key goes to the other member's device over a Signal session, and
 * the message as one group mail. The other member's phone (a second Signal client, as in SecretChatTest) reads the
 * key and then the message; the server holds only ciphertext.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SecretGroupChatTest {

    @BeforeClass
    public static void startServer() {
        EndToEndEncryptionTest.server = StartApp.sharedServer();
        RecentTabTest.server = EndToEndEncryptionTest.server;
    }

    /** Signed out; the phone has an Android id, the app's device id for its keys. */
    @Before
    @After
    public void signedOut() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5ec9e7c4a7c0de15");
        LogoutHelper.logout((JalviRiaApplication) RuntimeEnvironment.getApplication());
    }

    @Test
    public void aSecretGroupMessageGoesOutWithTheSenderKeyAndIsReadOnTheOtherMembersPhone() throws Exception {
        int marie = EndToEndEncryptionTest.server.registerUser("marie@secretgroupchattest.example.com", "secret-m", "Marie", "Curie");
        EndToEndEncryptionTest.server.registerUser("pierre@secretgroupchattest.example.com", "secret-p", "Pierre", "Curie");
        String pierreToken = EndToEndEncryptionTest.server.accessToken("pierre@secretgroupchattest.example.com", "secret-p");
        InMemorySignalProtocolStore pierresPhone = phone();
        int pierresDevice = register(pierresPhone, pierreToken);
        String group = http("POST", "conversations/types/1", pierreToken, "{\"name\":\"Radium\",\"isSecret\":true,\"objects\":[{\"objectId\":\""
                + marie + "\",\"objectTypeId\":0}]}").getAsJsonObject("conversation").get("id").getAsString();

        ChatWindowActivity chat = GroupChatTest.openGroup(signIn("marie@secretgroupchattest.example.com", "secret-m"), "Radium");
        DeviceRegistrationManager.INSTANCE.registerDevice().blockingFirst();
        int mariesDevice = SessionPreferences.getE2eeDeviceId();
        await(() -> ChatRealmRepository.getGroupMembers(group).size() == 2 ? true : null);
        chat.<EditText>findViewById(ViewIds2.etChatSendMessage).setText("It glows in the dark");
        chat.findViewById(ViewIds2.btnChatSend).performClick();
        await(() -> ChatService.getInstance(RuntimeEnvironment.getApplication()).messageQueue.isEmpty() ? true : null);
        await(() -> findText(chat.getWindow().getDecorView(), "It glows in the dark"));

        // Pierre's phone: the sender key from the session mail, then the group mail it opens.
        JsonArray box = await(() -> {
            try {
                JsonArray mails = http("GET", "e2ee/devices/" + pierresDevice + "/mailbox", pierreToken, null).getAsJsonArray("mails");
                return mails.size() < 2 ? null : mails;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        assertFalse(box.toString().contains("glows"));
        JsonObject keyMail = box.get(0).getAsJsonObject();
        JsonObject groupMail = box.get(1).getAsJsonObject();
        assertEquals(3, keyMail.getAsJsonObject("header").get("typeId").getAsInt());
        assertEquals(mariesDevice, keyMail.getAsJsonObject("sender").get("deviceId").getAsInt());
        byte[] key = new SessionCipher(pierresPhone, new SignalProtocolAddress(String.valueOf(marie), mariesDevice))
                .decrypt(new PreKeySignalMessage(Base64.getDecoder().decode(keyMail.getAsJsonObject("body").get("ciphertext").getAsString())));
        JsonObject senderKey = JsonParser.parseString(new String(key, StandardCharsets.UTF_8)).getAsJsonObject();
        assertEquals(1, groupMail.getAsJsonObject("header").get("encryptionTypeId").getAsInt());
        byte[] plain = GroupCipher.INSTANCE.getPlaintext(senderKey.get("key").getAsString(), senderKey.get("iv").getAsString(),
                Base64.getDecoder().decode(groupMail.getAsJsonObject("body").get("ciphertext").getAsString()));
        JsonObject message = JsonParser.parseString(new String(plain, StandardCharsets.UTF_8)).getAsJsonObject();
        assertEquals("It glows in the dark", message.get("content").getAsString());
        assertEquals(group, message.get("conversationId").getAsString());
        assertFalse(http("GET", "conversations/" + group + "/history?limit=40", pierreToken, null).toString().contains("glows"));
    }
}
