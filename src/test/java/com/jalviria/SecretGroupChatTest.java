package com.jalviria;

import android.provider.Settings;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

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
import org.whispersystems.libsignal.ecc.Curve;
import org.whispersystems.libsignal.protocol.CiphertextMessage;
import org.whispersystems.libsignal.protocol.PreKeySignalMessage;
import org.whispersystems.libsignal.state.impl.InMemorySignalProtocolStore;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;

import unnamed.ChatRealmRepository;
import unnamed.ChatService;
import unnamed.DeviceRegistrationManager;
import unnamed.GroupCipher;
import unnamed.LogoutHelper;
import unnamed.SessionPreferences;
import unnamed.ViewIds2;

import static com.jalviria.EndToEndEncryptionTest.base64;
import static com.jalviria.EndToEndEncryptionTest.http;
import static com.jalviria.EndToEndEncryptionTest.phone;
import static com.jalviria.EndToEndEncryptionTest.register;
import static com.jalviria.StartAndSignInTest.await;
import static com.jalviria.StartAndSignInTest.findText;
import static com.jalviria.StartAndSignInTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * A secret group opened from the Groups tab: a message sent there goes out through GroupChatPresenter, encrypted
 * once with this device's group sender key; the key goes to the other member's device over a Signal session, and
 * the message as one group mail. The other member's phone (a second Signal client, as in SecretChatTest) reads the
 * key and then the message; the server holds only ciphertext. Pierre's answer, under his own sender key, is opened and
 * shown by the app.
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
    public void secretGroupMessagesGoOutAndComeInUnderTheMembersSenderKeys() throws Exception {
        int marie = EndToEndEncryptionTest.server.registerUser("marie@secretgroupchattest.example.com", "secret-m", "Marie", "Curie");
        int pierre = EndToEndEncryptionTest.server.registerUser("pierre@secretgroupchattest.example.com", "secret-p", "Pierre", "Curie");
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

        // Pierre answers in the group: his own sender key over his session with Marie's device, then the group mail;
        // Marie's app reads the key, opens the message and shows it.
        String pierresKey = "{\"key\":\"" + base64(random(32)) + "\",\"iv\":\"" + base64(random(16)) + "\",\"id\":\"pierre-key\","
                + "\"chainKey\":{\"key\":\"" + base64(random(32)) + "\",\"counter\":0}}";
        CiphertextMessage keyShare = new SessionCipher(pierresPhone, new SignalProtocolAddress(String.valueOf(marie), mariesDevice))
                .encrypt(pierresKey.getBytes(StandardCharsets.UTF_8));
        String sender = "\"sender\":{\"deviceId\":" + pierresDevice + ",\"objectId\":\"" + pierre + "\",\"objectTypeId\":0}";
        http("POST", "e2ee/devices/mails", pierreToken, "{\"mailRequests\":[{\"deviceId\":" + mariesDevice + ",\"userId\":" + marie
                + ",\"mail\":{\"id\":\"key-1\"," + sender + ",\"header\":{\"typeId\":3,\"conversationId\":\"" + group + "\",\"encryptionTypeId\":0},"
                + "\"body\":{\"typeId\":" + keyShare.getType() + ",\"ciphertext\":\"" + base64(keyShare.serialize()) + "\"}}}]}");
        // The app deletes the key mail once it has stored the key; the group mail comes after it.
        String marieToken = EndToEndEncryptionTest.server.accessToken("marie@secretgroupchattest.example.com", "secret-m");
        await(() -> {
            try {
                return http("GET", "e2ee/devices/" + mariesDevice + "/mailbox", marieToken, null).getAsJsonArray("mails").isEmpty() ? true : null;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        JsonObject key2 = JsonParser.parseString(pierresKey).getAsJsonObject();
        byte[] reply = GroupCipher.INSTANCE.getCipherText(key2.get("key").getAsString(), key2.get("iv").getAsString(),
                ("{\"id\":\"reply-1\",\"clientMessageId\":\"reply-1\",\"typeId\":0,\"content\":\"And polonium\",\"conversationId\":\""
                        + group + "\"}").getBytes(StandardCharsets.UTF_8));
        byte[] signature = Curve.calculateSignature(pierresPhone.getIdentityKeyPair().getPrivateKey(), GroupCipher.INSTANCE.getHash(reply));
        http("POST", "e2ee/devices/group-mails", pierreToken, "{\"deviceIds\":[" + mariesDevice + "],\"mail\":{\"id\":\"group-1\"," + sender
                + ",\"header\":{\"typeId\":0,\"conversationId\":\"" + group + "\",\"sessionId\":\"pierre-key\",\"encryptionTypeId\":1},"
                + "\"body\":{\"typeId\":0,\"ciphertext\":\"" + base64(reply) + "\",\"counter\":0,\"signature\":\"" + base64(signature) + "\"}}}");
        await(() -> findText(chat.getWindow().getDecorView(), "And polonium"));

        // Pierre's picture on his message opens his one-to-one chat with Marie.
        RecyclerView list = chat.findViewById(ViewIds2.recyclerView);
        await(() -> list.isLayoutRequested() ? null : list.findViewHolderForAdapterPosition(0)).itemView.findViewById(R.id.ivProfilePic).performClick();
        String pierresChat = http("GET", "conversations/types/0/object-types/0/objects/" + marie, pierreToken, null)
                .getAsJsonObject("conversation").get("id").getAsString();
        assertEquals(pierresChat, await(() -> shadowOf(chat).getNextStartedActivity()).getStringExtra(ChatWindowActivity.EXTRA_CONVERSATION_ID));
    }

    private static byte[] random(int size) {
        byte[] bytes = new byte[size];
        new SecureRandom().nextBytes(bytes);
        return bytes;
    }
}
