package com.jalviria;

import android.content.ClipboardManager;
import android.content.Context;
import android.provider.Settings;
import android.view.View;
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
import org.whispersystems.libsignal.kdf.HKDFv3;
import org.whispersystems.libsignal.util.ByteUtil;
import org.whispersystems.libsignal.protocol.CiphertextMessage;
import org.whispersystems.libsignal.protocol.PreKeySignalMessage;
import org.whispersystems.libsignal.state.impl.InMemorySignalProtocolStore;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;

import unnamed.ChatRealmRepository;
import unnamed.ChatService;
import unnamed.ChatWindowFragment;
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
import static org.junit.Assert.assertTrue;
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

    private int marie, pierre, pierresDevice, mariesDevice;
    private String marieName, pierreToken, group;
    private InMemorySignalProtocolStore pierresPhone;
    private ChatWindowActivity chat;

    /**
     * Pierre (his own phone) makes the secret group Radium with Marie, the app's user (the names' e-mail local parts),
     * who opens it from the Groups tab and sends the text there.
     */
    private void sendInRadium(String marieName, String pierreName, String text) throws Exception {
        this.marieName = marieName;
        marie = EndToEndEncryptionTest.server.registerUser(marieName + "@secretgroupchattest.example.com", "secret-m", "Marie", "Curie");
        pierre = EndToEndEncryptionTest.server.registerUser(pierreName + "@secretgroupchattest.example.com", "secret-p", "Pierre", "Curie");
        pierreToken = EndToEndEncryptionTest.server.accessToken(pierreName + "@secretgroupchattest.example.com", "secret-p");
        pierresPhone = phone();
        pierresDevice = register(pierresPhone, pierreToken);
        group = http("POST", "conversations/types/1", pierreToken, "{\"name\":\"Radium\",\"isSecret\":true,\"objects\":[{\"objectId\":\""
                + marie + "\",\"objectTypeId\":0}]}").getAsJsonObject("conversation").get("id").getAsString();

        chat = GroupChatTest.openGroup(signIn(marieName + "@secretgroupchattest.example.com", "secret-m"), "Radium");
        DeviceRegistrationManager.INSTANCE.registerDevice().blockingFirst();
        mariesDevice = SessionPreferences.getE2eeDeviceId();
        await(() -> ChatRealmRepository.getGroupMembers(group).size() == 2 ? true : null);
        chat.<EditText>findViewById(ViewIds2.etChatSendMessage).setText(text);
        chat.findViewById(ViewIds2.btnChatSend).performClick();
        await(() -> ChatService.getInstance(RuntimeEnvironment.getApplication()).messageQueue.isEmpty() ? true : null);
        await(() -> findText(chat.getWindow().getDecorView(), text));
    }

    /** Pierre's mailbox once it holds that many mails. */
    private JsonArray mailbox(int mails) throws InterruptedException {
        return await(() -> {
            try {
                JsonArray box = http("GET", "e2ee/devices/" + pierresDevice + "/mailbox", pierreToken, null).getAsJsonArray("mails");
                return box.size() < mails ? null : box;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /**
     * The group mail at the index, opened on Pierre's phone with Marie's sender key from the mailbox's first mail,
     * its chain moved on by the steps (each later mail of hers takes the next message key).
     */
    private JsonObject open(JsonArray box, int index, int steps) throws Exception {
        byte[] key = new SessionCipher(pierresPhone, new SignalProtocolAddress(String.valueOf(marie), mariesDevice))
                .decrypt(new PreKeySignalMessage(Base64.getDecoder().decode(box.get(0).getAsJsonObject().getAsJsonObject("body").get("ciphertext").getAsString())));
        JsonObject senderKey = JsonParser.parseString(new String(key, StandardCharsets.UTF_8)).getAsJsonObject();
        String messageKey = senderKey.get("key").getAsString();
        byte[] chain = Base64.getDecoder().decode(senderKey.getAsJsonObject("chainKey").get("key").getAsString());
        for (int i = 0; i < steps; i++) {
            byte[][] keys = ByteUtil.split(new HKDFv3().deriveSecrets(chain, "SolText".getBytes(StandardCharsets.UTF_8), 64), 32, 32);
            // As GroupCipher stores them: the second half is the next message key, the first the next chain key.
            messageKey = base64(keys[1]);
            chain = keys[0];
        }
        byte[] plain = GroupCipher.INSTANCE.getPlaintext(messageKey, senderKey.get("iv").getAsString(),
                Base64.getDecoder().decode(box.get(index).getAsJsonObject().getAsJsonObject("body").get("ciphertext").getAsString()));
        return JsonParser.parseString(new String(plain, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /**
     * Pierre answers in the group: his own sender key over his session with Marie's device, then the group mail;
     * Marie's app reads the key, opens the message and shows it.
     */
    private void pierreAnswers(String text) throws Exception {
        String pierresKey = "{\"key\":\"" + base64(random(32)) + "\",\"iv\":\"" + base64(random(16)) + "\",\"id\":\"pierre-key\","
                + "\"chainKey\":{\"key\":\"" + base64(random(32)) + "\",\"counter\":0}}";
        CiphertextMessage keyShare = new SessionCipher(pierresPhone, new SignalProtocolAddress(String.valueOf(marie), mariesDevice))
                .encrypt(pierresKey.getBytes(StandardCharsets.UTF_8));
        String sender = "\"sender\":{\"deviceId\":" + pierresDevice + ",\"objectId\":\"" + pierre + "\",\"objectTypeId\":0}";
        http("POST", "e2ee/devices/mails", pierreToken, "{\"mailRequests\":[{\"deviceId\":" + mariesDevice + ",\"userId\":" + marie
                + ",\"mail\":{\"id\":\"key-1\"," + sender + ",\"header\":{\"typeId\":3,\"conversationId\":\"" + group + "\",\"encryptionTypeId\":0},"
                + "\"body\":{\"typeId\":" + keyShare.getType() + ",\"ciphertext\":\"" + base64(keyShare.serialize()) + "\"}}}]}");
        // The app deletes the key mail once it has stored the key; the group mail comes after it.
        String marieToken = EndToEndEncryptionTest.server.accessToken(marieName + "@secretgroupchattest.example.com", "secret-m");
        await(() -> {
            try {
                return http("GET", "e2ee/devices/" + mariesDevice + "/mailbox", marieToken, null).getAsJsonArray("mails").isEmpty() ? true : null;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        JsonObject key2 = JsonParser.parseString(pierresKey).getAsJsonObject();
        byte[] reply = GroupCipher.INSTANCE.getCipherText(key2.get("key").getAsString(), key2.get("iv").getAsString(),
                ("{\"id\":\"reply-1\",\"clientMessageId\":\"reply-1\",\"typeId\":0,\"content\":\"" + text + "\",\"conversationId\":\""
                        + group + "\"}").getBytes(StandardCharsets.UTF_8));
        byte[] signature = Curve.calculateSignature(pierresPhone.getIdentityKeyPair().getPrivateKey(), GroupCipher.INSTANCE.getHash(reply));
        http("POST", "e2ee/devices/group-mails", pierreToken, "{\"deviceIds\":[" + mariesDevice + "],\"mail\":{\"id\":\"group-1\"," + sender
                + ",\"header\":{\"typeId\":0,\"conversationId\":\"" + group + "\",\"sessionId\":\"pierre-key\",\"encryptionTypeId\":1},"
                + "\"body\":{\"typeId\":0,\"ciphertext\":\"" + base64(reply) + "\",\"counter\":0,\"signature\":\"" + base64(signature) + "\"}}}");
        await(() -> findText(chat.getWindow().getDecorView(), text));
    }

    @Test
    public void secretGroupMessagesGoOutAndComeInUnderTheMembersSenderKeys() throws Exception {
        sendInRadium("marie", "pierre", "It glows in the dark");
        // Pierre's phone: the sender key from the session mail, then the group mail it opens.
        JsonArray box = mailbox(2);
        assertFalse(box.toString().contains("glows"));
        JsonObject keyMail = box.get(0).getAsJsonObject();
        assertEquals(3, keyMail.getAsJsonObject("header").get("typeId").getAsInt());
        assertEquals(mariesDevice, keyMail.getAsJsonObject("sender").get("deviceId").getAsInt());
        assertEquals(1, box.get(1).getAsJsonObject().getAsJsonObject("header").get("encryptionTypeId").getAsInt());
        JsonObject message = open(box, 1, 0);
        assertEquals("It glows in the dark", message.get("content").getAsString());
        assertEquals(group, message.get("conversationId").getAsString());
        assertFalse(http("GET", "conversations/" + group + "/history?limit=40", pierreToken, null).toString().contains("glows"));

        pierreAnswers("And polonium");

        // Pierre's picture on his message opens his one-to-one chat with Marie.
        RecyclerView list = chat.findViewById(ViewIds2.recyclerView);
        await(() -> list.isLayoutRequested() ? null : list.findViewHolderForAdapterPosition(0)).itemView.findViewById(R.id.ivProfilePic).performClick();
        String pierresChat = http("GET", "conversations/types/0/object-types/0/objects/" + marie, pierreToken, null)
                .getAsJsonObject("conversation").get("id").getAsString();
        assertEquals(pierresChat, await(() -> shadowOf(chat).getNextStartedActivity()).getStringExtra(ChatWindowActivity.EXTRA_CONVERSATION_ID));
    }

    @Test
    public void theSecretGroupsTextMenusCopyDeleteAndTranslate() throws Exception {
        sendInRadium("irene", "frederic", "Radon decays");
        View screen = chat.getWindow().getDecorView();
        ChatWindowFragment fragment = (ChatWindowFragment) chat.getSupportFragmentManager().findFragmentById(R.id.chatWindowContainer);
        // Sent (status 2), the own text's menu offers deleting for everyone.
        String id = await(() -> ChatWindowFragment.getAdapter(fragment).getMessages().stream().filter(m -> m.getSentStatus() == 2).findFirst().orElse(null)).getId();
        assertEquals("Copy Text", GroupChatTest.choose(screen, "Radon decays", 0));
        ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Radon decays", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Deleted for everyone: the request goes to Pierre's phone as a group mail under Marie's sender key.
        assertEquals("Delete for Everyone", GroupChatTest.choose(screen, "Radon decays", 2));
        await(() -> findText(screen, "This message has been deleted.") != null && findText(screen, "Radon decays") == null ? true : null);
        JsonObject delete = open(mailbox(3), 2, 1);
        assertEquals(id, delete.get("messageId").getAsString());
        assertTrue(delete.get("deleteForEveryone").getAsBoolean());

        // Another member's text offers Translate: with the language chosen before, the translation shows at once.
        pierreAnswers("Polonium too");
        SessionPreferences.setTranslationLanguageCode("fr");
        assertEquals("Translate", GroupChatTest.choose(screen, "Polonium too", 2));
        await(() -> findText(screen, "[fr] Polonium too"));
        // Deleted for myself: no other device of Marie's to tell, the message leaves this chat.
        assertEquals("Delete for Myself", GroupChatTest.choose(screen, "Polonium too", 1));
        await(() -> findText(screen, "Polonium too") == null ? true : null);
    }

    private static byte[] random(int size) {
        byte[] bytes = new byte[size];
        new SecureRandom().nextBytes(bytes);
        return bytes;
    }
}
