/*
 * Tests the secret one-to-one chat from the user's side against the shared server, with the
 * contact's phone played by a second Signal client whose store, device and token each test
 * creates. A test signs in, registers the app's device, opens the secret conversation the
 * contact's side gets from the server, and acts in the UI. It then checks what arrives in the
 * contact's device mailbox through read, which decrypts the first mail with a Signal session
 * cipher and deletes it. The helpers send, secretConversation, openSecretChat, ring and read are
 * static so SecretChatMediaTest reuses them, and signedOut resets the app before and after each
 * test in both classes.
 */
package com.jalviria;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.elrelix.calls_implementation.activities.OutgoingCallActivity;
import com.jalviria.application.JalviRiaApplication;
import com.jalviria.ui.conversation.ChatWindowActivity;
import com.jalviria.ui.chat.options.SettingsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.whispersystems.libsignal.SessionCipher;
import org.whispersystems.libsignal.SignalProtocolAddress;
import org.whispersystems.libsignal.protocol.CiphertextMessage;
import org.whispersystems.libsignal.protocol.PreKeySignalMessage;
import org.whispersystems.libsignal.state.impl.InMemorySignalProtocolStore;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import unnamed.CallManager2;
import unnamed.ChatRealmRepository;
import unnamed.ChatService;
import unnamed.ChatWindowFragment;
import unnamed.DeviceRegistrationManager;
import unnamed.LogoutHelper;
import unnamed.SessionPreferences;
import unnamed.ViewIds2;

import static com.jalviria.EndToEndEncryptionTest.http;
import static com.jalviria.GroupChatTest.choose;
import static com.jalviria.EndToEndEncryptionTest.phone;
import static com.jalviria.EndToEndEncryptionTest.register;
import static com.jalviria.StartAndSignInTest.await;
import static com.jalviria.StartAndSignInTest.findText;
import static com.jalviria.StartAndSignInTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sending in a secret one-to-one chat: the message is encrypted through a Signal session for each of the contact's
 * devices and posted as mails; the contact's phone (a second Signal client, as in EndToEndEncryptionTest) decrypts
 * the plain text, and the server holds only ciphertext.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SecretChatTest {

    /**
     * Shares the server with the other test classes through EndToEndEncryptionTest's static field.
     */
    @BeforeClass
    public static void startServer() {
        EndToEndEncryptionTest.server = StartApp.sharedServer();
    }

    /** Signed out; the phone has an Android id, the app's device id for its keys. */
    @Before
    @After
    public void signedOut() {
        // The same fixed id is written every time, so each test begins with the same Android id.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5ec7e7c4a7c0de15");
        // Clears any session a test left behind, so each test starts signed out whatever the
        // previous one did.
        LogoutHelper.logout((JalviRiaApplication) RuntimeEnvironment.getApplication());
    }

    @Test
    public void aSecretMessageIsEncryptedForTheContactsDeviceAndReadThere() throws Exception {
        // registerUser returns the user's numeric id, which serves as the Signal address name and
        // in the conversation lookup.
        int rosalind = EndToEndEncryptionTest.server.registerUser("rosalind@secretchat.example.com", "secret-r", "Rosalind", "Franklin");
        EndToEndEncryptionTest.server.registerUser("james@secretchat.example.com", "secret-j", "James", "Watson");
        signIn("rosalind@secretchat.example.com", "secret-r");
        // The app's device is registered before anything is sent; its id is the sender device that
        // read checks on the mail.
        DeviceRegistrationManager.INSTANCE.registerDevice().blockingFirst();
        int rosalindsDevice = SessionPreferences.getE2eeDeviceId();

        // James's phone: its own keys and registered device; the secret conversation with Rosalind.
        String jamesToken = EndToEndEncryptionTest.server.accessToken("james@secretchat.example.com", "secret-j");
        InMemorySignalProtocolStore jamesPhone = phone();
        // register returns the id of the contact's new device, whose mailbox read polls.
        int jamesDevice = register(jamesPhone, jamesToken);
        String conversationId = secretConversation(rosalind, jamesToken);
        ChatWindowActivity chat = openSecretChat(conversationId);
        send(chat, "Photo 51 shows the helix");
        // Decrypting on the contact's phone from the user's address shows that the message was
        // encrypted for that device.
        JsonObject message = read(jamesPhone, jamesDevice, jamesToken, rosalind, rosalindsDevice);
        assertEquals("Photo 51 shows the helix", message.get("content").getAsString());
        assertEquals(conversationId, message.get("conversationId").getAsString());

        // The server holds only ciphertext: not in the mail (read), not in the conversation's history.
        assertFalse(http("GET", "conversations/" + conversationId + "/history?limit=40", jamesToken, null).toString().contains("helix"));
        // The sent text also shows in the app's own chat.
        await(() -> findText(chat.getWindow().getDecorView(), "Photo 51 shows the helix"));
    }

    @Test
    public void whenTheContactsKeysChangeTheNextMessageIsEncryptedForTheNewKeys() throws Exception {
        int ada = EndToEndEncryptionTest.server.registerUser("ada@secretchat.example.com", "secret-a", "Ada", "Lovelace");
        EndToEndEncryptionTest.server.registerUser("charles@secretchat.example.com", "secret-c", "Charles", "Babbage");
        signIn("ada@secretchat.example.com", "secret-a");
        DeviceRegistrationManager.INSTANCE.registerDevice().blockingFirst();
        int adasDevice = SessionPreferences.getE2eeDeviceId();
        String charlesToken = EndToEndEncryptionTest.server.accessToken("charles@secretchat.example.com", "secret-c");
        InMemorySignalProtocolStore oldPhone = phone();
        int oldDevice = register(oldPhone, charlesToken);
        String conversationId = secretConversation(ada, charlesToken);
        ChatWindowActivity chat = openSecretChat(conversationId);
        send(chat, "The engine weaves algebra");
        // This first message sets up the contact's phone's session with the old device.
        assertEquals("The engine weaves algebra", read(oldPhone, oldDevice, charlesToken, ada, adasDevice).get("content").getAsString());

        // Charles's keys change: his old device is unregistered and new keys are registered.
        http("DELETE", "e2ee/devices/" + oldDevice, charlesToken, null);
        // A fresh store brings new keys under a new device id.
        InMemorySignalProtocolStore newPhone = phone();
        int newDevice = register(newPhone, charlesToken);
        send(chat, "Notes by the translator");
        // The read succeeds only if the app encrypted this message for the new device, not the
        // deleted one.
        assertEquals("Notes by the translator", read(newPhone, newDevice, charlesToken, ada, adasDevice).get("content").getAsString());
    }

    @Test
    public void theMessageMenuCopiesTranslatesAndDeletes() throws Exception {
        int marie = EndToEndEncryptionTest.server.registerUser("marie@secretchat.example.com", "secret-m", "Marie", "Curie");
        int pierre = EndToEndEncryptionTest.server.registerUser("pierre@secretchat.example.com", "secret-p", "Pierre", "Curie");
        signIn("marie@secretchat.example.com", "secret-m");
        DeviceRegistrationManager.INSTANCE.registerDevice().blockingFirst();
        // No saved translation language, so Translate must ask for one first.
        SessionPreferences.setTranslationLanguageCode(null);
        int mariesDevice = SessionPreferences.getE2eeDeviceId();
        String pierreToken = EndToEndEncryptionTest.server.accessToken("pierre@secretchat.example.com", "secret-p");
        InMemorySignalProtocolStore pierresPhone = phone();
        int pierresDevice = register(pierresPhone, pierreToken);
        String conversationId = secretConversation(marie, pierreToken);
        ChatWindowActivity chat = openSecretChat(conversationId);
        View screen = chat.getWindow().getDecorView();
        send(chat, "Radium glows");
        // Reading the mail also sets up the contact's session with the user's device, which the
        // reply below uses.
        read(pierresPhone, pierresDevice, pierreToken, marie, mariesDevice);
        ChatWindowFragment fragment = (ChatWindowFragment) chat.getSupportFragmentManager().findFragmentById(R.id.chatWindowContainer);
        // The menu is opened only once some message shows status 2, sent.
        await(() -> ChatWindowFragment.getAdapter(fragment).getMessages().stream().anyMatch(m -> m.getSentStatus() == 2) ? true : null);
        // choose's returned label is checked so the index is known to hit the intended entry.
        assertEquals("Copy Text", choose(screen, "Radium glows", 0));
        ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Radium glows", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Pierre answers over the session his phone now has; Marie translates it, choosing the language first.
        CiphertextMessage reply = new SessionCipher(pierresPhone, new SignalProtocolAddress(String.valueOf(marie), mariesDevice))
                .encrypt(("{\"id\":\"curie-1\",\"clientMessageId\":\"curie-1\",\"typeId\":0,\"content\":\"Polonium too\",\"conversationId\":\""
                        + conversationId + "\"}").getBytes(StandardCharsets.UTF_8));
        // Posted as a mail to the user's device with the same conversation id, so the app decrypts
        // it and shows it in this chat.
        http("POST", "e2ee/devices/mails", pierreToken, "{\"mailRequests\":[{\"deviceId\":" + mariesDevice + ",\"userId\":" + marie
                + ",\"mail\":{\"id\":\"curie-mail\",\"sender\":{\"deviceId\":" + pierresDevice + ",\"objectId\":\"" + pierre
                + "\",\"objectTypeId\":0},\"header\":{\"typeId\":0,\"conversationId\":\"" + conversationId + "\",\"encryptionTypeId\":0},"
                + "\"body\":{\"typeId\":" + reply.getType() + ",\"ciphertext\":\"" + EndToEndEncryptionTest.base64(reply.serialize()) + "\"},"
                + "\"dateCreated\":" + System.currentTimeMillis() + "}}]}");
        assertEquals("Translate", choose(screen, "Polonium too", 2));
        // The language dialog that Translate opened; its item 1 is clicked.
        AlertDialog languages = (AlertDialog) ShadowDialog.getLatestDialog();
        languages.getListView().performItemClick(null, 1, 0);
        // The code at that index in the app's language array; the translated text shows as that
        // code in brackets followed by the original text.
        String code = chat.getResources().getStringArray(R.array.translation_language_codes)[1];
        await(() -> findText(screen, "[" + code + "] Polonium too"));
        // Deleted for myself: a mail to the user's other devices (none here), and the message leaves this chat.
        assertEquals("Delete for Myself", choose(screen, "Polonium too", 1));
        await(() -> findText(screen, "Polonium too") == null ? true : null);

        // Deleted for everyone: a mail goes to Pierre's phone, and the message shows as deleted here.
        assertEquals("Delete for Everyone", choose(screen, "Radium glows", 2));
        await(() -> findText(screen, "This message has been deleted.") != null && findText(screen, "Radium glows") == null ? true : null);
        // read deleted the contact's earlier mail, so any mail now in the mailbox is the delete
        // request.
        assertFalse(http("GET", "e2ee/devices/" + pierresDevice + "/mailbox", pierreToken, null).getAsJsonArray("mails").isEmpty());
    }

    @Test
    public void theSecretChatsOptionsLeadBackToTheRegularChatWithTheContact() throws Exception {
        int hedy = EndToEndEncryptionTest.server.registerUser("hedy@secretchat.example.com", "secret-h", "Hedy", "Lamarr");
        EndToEndEncryptionTest.server.registerUser("george@secretchat.example.com", "secret-g", "George", "Antheil");
        signIn("hedy@secretchat.example.com", "secret-h");
        String georgeToken = EndToEndEncryptionTest.server.accessToken("george@secretchat.example.com", "secret-g");
        // No device is registered here, since the test only moves between screens.
        ChatWindowActivity secret = openSecretChat(secretConversation(hedy, georgeToken));
        // The regular chat with George, opened after the secret one.
        String regular = http("GET", "conversations/types/0/object-types/0/objects/" + hedy, georgeToken, null)
                .getAsJsonObject("conversation").get("id").getAsString();
        // Opening the regular chat stores its details, and await waits for them before the options
        // screen is used.
        StartApp.start(ChatWindowActivity.newIntent(RuntimeEnvironment.getApplication(), false, regular, false));
        await(() -> ChatRealmRepository.getConversationDetailsById(regular));

        SettingsActivity options = ConversationOptionsTest.openOptions(secret);
        options.findViewById(ViewIds2.goToRegularConversation).performClick();
        // The options button starts a chat window whose extra holds the regular conversation's id.
        assertEquals(regular, shadowOf(options).getNextStartedActivity().getStringExtra(ChatWindowActivity.EXTRA_CONVERSATION_ID));
    }

    @Test
    public void theChatsCallButtonRingsTheContact() throws Exception {
        // Type 1 is the audio call.
        ring("secretchat.example.com", R.id.btnChatAudioCall, 1);
    }

    /** The secret chat's call button (audio or video: the call's type) rings the contact; the call is then ended. */
    static void ring(String domain, int button, int callType) throws Exception {
        // Uses CallsTest's peer and sign-in helpers, with its static server pointed at the same
        // shared server.
        CallsTest calls = new CallsTest();
        CallsTest.server = EndToEndEncryptionTest.server;
        try {
            // The contact is a CallsTest peer that listens for the incoming-call and call-ended
            // events.
            CallsTest.Peer grace = calls.new Peer("grace@" + domain, "secret-g", "Grace", "Hopper");
            grace.listen("conference.incoming", "conference.ended");
            int alan = EndToEndEncryptionTest.server.registerUser("alan@" + domain, "secret-a", "Alan", "Turing");
            // The caller signs in through CallsTest's sign-in rather than the plain one.
            CallsTest.signInForCalls("alan@" + domain, "secret-a");
            String conversationId = secretConversation(alan, grace.token);
            ChatWindowActivity chat = openSecretChat(conversationId);
            chat.findViewById(button).performClick();
            // Waits for the outgoing call screen that the button started, then opens it.
            OutgoingCallActivity screen = (OutgoingCallActivity) calls.open(await(() -> IncomingCallTest.startedScreen(OutgoingCallActivity.class)));
            // The contact is rung for this secret conversation with the expected call type.
            assertEquals(conversationId, await(() -> grace.event("conference.incoming")).getString("conversationId"));
            assertEquals(callType, grace.event("conference.incoming").getInt("callType"));
            CallsTest.awaitStartAnswered();
            // Ending the call on the screen must reach the contact as ended and take the call
            // manager out of the call.
            screen.findViewById(R.id.ibEndCall).performClick();
            await(() -> grace.event("conference.ended"));
            await(() -> CallManager2.getInstance().areWeInCall() ? null : true);
        } finally {
            // Signs out through CallsTest in every case, so a failed call leaves no call state for
            // the next test.
            calls.signedOut();
        }
    }

    /** The secret conversation with the user, as the other user's phone opens it. */
    static String secretConversation(int user, String token) throws Exception {
        // isSecret=true asks for the secret conversation instead of the regular one between the
        // two users; the conversation's id is returned.
        return http("GET", "conversations/types/0/object-types/0/objects/" + user + "?isSecret=true", token, null)
                .getAsJsonObject("conversation").get("id").getAsString();
    }

    /** The app's chat window on the secret conversation, once it knows the contact. */
    static ChatWindowActivity openSecretChat(String conversationId) throws InterruptedException {
        // The last argument true opens the conversation as secret, where the options test passes
        // false for the regular chat.
        ChatWindowActivity chat = (ChatWindowActivity) StartApp.start(
                ChatWindowActivity.newIntent(RuntimeEnvironment.getApplication(), false, conversationId, true));
        // Returns once the conversation details name the contact, so callers can act in the chat
        // straight away.
        await(() -> chat.getConversationDetails().getContact());
        return chat;
    }

    private static void send(ChatWindowActivity chat, String text) throws InterruptedException {
        chat.<EditText>findViewById(ViewIds2.etChatSendMessage).setText(text);
        chat.findViewById(ViewIds2.btnChatSend).performClick();
        // Returns only when the app's message queue is empty, after the send has been handled.
        await(() -> ChatService.getInstance(RuntimeEnvironment.getApplication()).messageQueue.isEmpty() ? true : null);
    }

    /**
     * The first mail in the device's mailbox, from the sender's device, decrypted on that phone (the message sent);
     * the mail itself holds none of the message's text. The mail is then deleted, as the phone does.
     */
    static JsonObject read(InMemorySignalProtocolStore phone, int device, String token, int sender, int sendersDevice) throws Exception {
        // Polls the mailbox until a mail is there; a failed request is rethrown unchecked from
        // inside the lambda.
        JsonObject mail = await(() -> {
            try {
                JsonArray box = http("GET", "e2ee/devices/" + device + "/mailbox", token, null).getAsJsonArray("mails");
                return box.isEmpty() ? null : box.get(0).getAsJsonObject();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        // The mail is deleted before the checks, so a later read sees the next mail first even if
        // an assertion here fails.
        http("DELETE", "e2ee/devices/" + device + "/mails/" + mail.get("id").getAsString(), token, null);
        assertEquals(sendersDevice, mail.getAsJsonObject("sender").get("deviceId").getAsInt());
        // Parsed as a prekey message, the form a session's messages take until the receiving side
        // has answered.
        byte[] plain = new SessionCipher(phone, new SignalProtocolAddress(String.valueOf(sender), sendersDevice))
                .decrypt(new PreKeySignalMessage(Base64.getDecoder().decode(mail.getAsJsonObject("body").get("ciphertext").getAsString())));
        JsonObject message = JsonParser.parseString(new String(plain, StandardCharsets.UTF_8)).getAsJsonObject();
        // Fails if the message's text appears anywhere in the mail as the server held it.
        assertFalse(message.has("content") && mail.toString().contains(message.get("content").getAsString()));
        return message;
    }
}
