/*
 * Robolectric tests start new conversations from the main screen's action button through the
 * contact picker. Contacts are made by having each other user send a request with typeOfAction 1
 * that the signed-in user accepts with typeOfAction 2. The tests then wait for the contacts to
 * reach the local store before opening the picker. The `pick` helper bundles that setup, taps each
 * named row and then "create". The tests check a secret group with two picks, that a discarded
 * pick is not kept, and where a single pick leads with and without a registered device. They also
 * check the warning that names the picks without one.
 */
package com.jalviria;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.jalviria.application.JalviRiaApplication;
import com.jalviria.ui.conversation.ChatWindowActivity;
import com.jalviria.ui.main.MainActivity;
import com.jalviria.ui.main.chat.newMessageContactPicker.NewMessageContactPickerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import stubserver.ReplacementServer;
import unnamed.DeviceRegistrationManager;
import unnamed.LogoutHelper;
import unnamed.ChatRealmRepository;
import unnamed.ViewIds2;

import static com.jalviria.ChatAndContactsTest.rowOf;
import static com.jalviria.RecentTabTest.call;
import static com.jalviria.StartAndSignInTest.await;
import static com.jalviria.StartAndSignInTest.findText;
import static com.jalviria.StartAndSignInTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A new conversation from the main screen's button: search the contacts, pick two as chips, start a
 * group; one picked without end-to-end encryption opens the regular chat, one with a registered device the
 * secret chat; of several picked, those without are named in a warning.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewConversationTest {

    /**
     * Set once per class and copied into `RecentTabTest`, whose `call` helper reads its own field.
     */
    static ReplacementServer server;

    @BeforeClass
    public static void startServer() {
        server = StartApp.sharedServer();
        RecentTabTest.server = server;
    }

    @Before
    @After
    public void signOut() {
        // The phone's Android id is the app's device id for its keys (Robolectric leaves it unset).
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5e1ec7c0de5ec2e7");
        // Signing out after the device id is set means every test, and the sign-out itself, sees
        // the same id.
        LogoutHelper.logout((JalviRiaApplication) RuntimeEnvironment.getApplication());
    }

    @Test
    public void twoContactsPickedFromTheSearchStartASecretGroup() throws Exception {
        int pia = server.registerUser("pia@newconversation.example.com", "secret-p", "Pia", "Quest");
        int quinn = server.registerUser("quinn@newconversation.example.com", "secret-q", "Quinn", "Reed");
        int rosa = server.registerUser("rosa@newconversation.example.com", "secret-r", "Rosa", "Stone");
        String quinnToken = server.accessToken("quinn@newconversation.example.com", "secret-q");
        String rosaToken = server.accessToken("rosa@newconversation.example.com", "secret-r");
        // Both contacts picked below get a registered device, and the test expects the group they
        // form to be secret.
        server.registerDevice("quinn@newconversation.example.com");
        server.registerDevice("rosa@newconversation.example.com");

        MainActivity main = signIn("pia@newconversation.example.com", "secret-p");
        // They ask, she accepts (from another of her devices): her app hears of both over the socket.
        String piaToken = server.accessToken("pia@newconversation.example.com", "secret-p");
        // Each pair is {user id, token}. The other user sends a request naming the signed-in user,
        // and she accepts it with her own token.
        for (Object[] other : new Object[][] {{quinn, quinnToken}, {rosa, rosaToken}}) {
            call((String) other[1], "POST", "rest/v1.1/requests", "{\"idUserSender\":" + pia + ",\"typeOfAction\":1}");
            call(piaToken, "POST", "rest/v1.1/requests", "{\"idUserSender\":" + other[0] + ",\"typeOfAction\":2,\"accept\":true}");
        }
        // Waits until both contacts have reached the local store over the socket before the picker
        // opens.
        await(() -> ChatRealmRepository.getContacts().size() == 2 ? true : null);
        main.actionButton.performClick();
        NewMessageContactPickerActivity picker = (NewMessageContactPickerActivity) StartApp.start(shadowOf(main).getNextStartedActivity());

        SearchView search = picker.findViewById(R.id.searchView);
        RecyclerView contacts = picker.findViewById(R.id.recyclerView);
        // The query "ros" must leave exactly one row, Rosa's, before it is picked.
        search.setQuery("ros", false);
        await(() -> contacts.getChildCount() == 1 ? findText(contacts, "Rosa Stone") : null);
        rowOf(findText(contacts, "Rosa Stone")).performClick();
        // Clearing the query brings the full list back; the earlier pick survives, as the two
        // chips asserted below show.
        search.setQuery("", false);
        rowOf(await(() -> findText(contacts, "Quinn Reed"))).performClick();
        RecyclerView chips = picker.findViewById(R.id.selectedUsers);
        assertEquals(View.VISIBLE, chips.getVisibility());
        assertEquals(2, chips.getAdapter().getItemCount());

        shadowOf(picker).clickMenuItem(R.id.action_creategroup);
        Intent chat = await(() -> shadowOf(picker).getNextStartedActivity());
        assertEquals(ChatWindowActivity.class.getName(), chat.getComponent().getClassName());
        // Read from the server with another member's token, using the conversation id the chat
        // window was started with.
        JsonObject group = call(quinnToken, "GET", "v1/conversations/" + chat.getStringExtra(ChatWindowActivity.EXTRA_CONVERSATION_ID), null)
                .getAsJsonObject("conversation");
        // A group of typeId 1, marked secret, named after the creator and then the picks in the
        // order they were tapped.
        assertEquals(1, group.get("typeId").getAsInt());
        assertTrue(group.get("isSecret").getAsBoolean());
        assertEquals("Pia, Rosa, Quinn", group.get("name").getAsString());
    }

    @Test
    public void aContactPickedBeforeIsNotTickedWhenThePickerOpensAgain() throws Exception {
        int ann = server.registerUser("ann@newconversation.example.com", "secret-1", "Ann", "Berg");
        int ben = server.registerUser("ben@newconversation.example.com", "secret-2", "Ben", "Cole");
        MainActivity main = signIn("ann@newconversation.example.com", "secret-1");
        call(server.accessToken("ben@newconversation.example.com", "secret-2"), "POST", "rest/v1.1/requests", "{\"idUserSender\":" + ann + ",\"typeOfAction\":1}");
        call(server.accessToken("ann@newconversation.example.com", "secret-1"), "POST", "rest/v1.1/requests", "{\"idUserSender\":" + ben + ",\"typeOfAction\":2,\"accept\":true}");
        await(() -> ChatRealmRepository.getContacts().size() == 1 ? true : null);
        main.actionButton.performClick();
        NewMessageContactPickerActivity picker = (NewMessageContactPickerActivity) StartApp.start(shadowOf(main).getNextStartedActivity());
        rowOf(await(() -> findText(picker.findViewById(R.id.recyclerView), "Ben Cole"))).performClick();
        // Going back leaves the picker, and the pick made in it is discarded.
        picker.onBackPressed();

        main.actionButton.performClick();
        NewMessageContactPickerActivity again = (NewMessageContactPickerActivity) StartApp.start(shadowOf(main).getNextStartedActivity());
        View row = rowOf(await(() -> findText(again.findViewById(R.id.recyclerView), "Ben Cole")));
        // The reopened picker shows the row unticked, and one tap makes exactly one chip, so no
        // earlier pick lingers.
        assertFalse(((CheckBox) row.findViewById(ViewIds2.selectUser)).isChecked());
        row.performClick();
        assertEquals(1, ((RecyclerView) again.findViewById(R.id.selectedUsers)).getAdapter().getItemCount());
    }

    /** Connected with the others (each {e-mail, id, name}, password "secret-2"): the picker with them picked and "create" tapped. */
    static NewMessageContactPickerActivity pick(MainActivity main, String email, int user, Object[]... others) throws Exception {
        // Each entry of others is {e-mail, user id, display name}. Each other user, signed in with
        // "secret-2", sends a request naming user, and the given e-mail accepts with "secret-1".
        for (Object[] other : others) {
            call(server.accessToken((String) other[0], "secret-2"), "POST", "rest/v1.1/requests", "{\"idUserSender\":" + user + ",\"typeOfAction\":1}");
            call(server.accessToken(email, "secret-1"), "POST", "rest/v1.1/requests", "{\"idUserSender\":" + other[1] + ",\"typeOfAction\":2,\"accept\":true}");
        }
        // Waits until the local contact count equals the number of others, so every row below can
        // be found.
        await(() -> ChatRealmRepository.getContacts().size() == others.length ? true : null);
        main.actionButton.performClick();
        NewMessageContactPickerActivity picker = (NewMessageContactPickerActivity) StartApp.start(shadowOf(main).getNextStartedActivity());
        RecyclerView contacts = picker.findViewById(R.id.recyclerView);
        for (Object[] other : others) {
            // Rows are tapped by display name, in the order the others were given.
            rowOf(await(() -> findText(contacts, (String) other[2]))).performClick();
        }
        // Returns right after "create"; each caller then waits for either a dialog or a started
        // chat.
        shadowOf(picker).clickMenuItem(R.id.action_creategroup);
        return picker;
    }

    @Test
    public void oneContactWithoutEncryptionOpensTheRegularChat() throws Exception {
        int sam = server.registerUser("sam@newconversation.example.com", "secret-1", "Sam", "Toft");
        int tia = server.registerUser("tia@newconversation.example.com", "secret-2", "Tia", "Ulm");
        NewMessageContactPickerActivity picker = pick(signIn("sam@newconversation.example.com", "secret-1"), "sam@newconversation.example.com", sam, new Object[] {"tia@newconversation.example.com", tia, "Tia Ulm"});
        // Tia has no device with end-to-end encryption: the dialog says so, and goes on to the regular chat.
        AlertDialog dialog = await(() -> ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing()
                && findText(d.getWindow().getDecorView(), "hasn't enabled end-to-end encryption") != null).map(d -> (AlertDialog) d).findFirst().orElse(null));
        // The positive button goes on to the regular chat, as the comment above says.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent chat = await(() -> shadowOf(picker).getNextStartedActivity());
        assertEquals(ChatWindowActivity.class.getName(), chat.getComponent().getClassName());
        // The chat's id must equal the direct conversation the server returns when the other user
        // looks up the signed-in user by id.
        assertEquals(call(server.accessToken("tia@newconversation.example.com", "secret-2"), "GET", "v1/conversations/types/0/object-types/0/objects/" + sam, null)
                .getAsJsonObject("conversation").get("id").getAsString(), chat.getStringExtra(ChatWindowActivity.EXTRA_CONVERSATION_ID));
    }

    @Test
    public void oneContactWithARegisteredDeviceOpensTheSecretChat() throws Exception {
        int uma = server.registerUser("uma@newconversation.example.com", "secret-1", "Uma", "Vane");
        int vic = server.registerUser("vic@newconversation.example.com", "secret-2", "Vic", "Wald");
        String vicToken = server.accessToken("vic@newconversation.example.com", "secret-2");
        // `EndToEndEncryptionTest`'s helpers read their own static server field, so it is set
        // before `register` runs.
        EndToEndEncryptionTest.server = server;
        EndToEndEncryptionTest.register(EndToEndEncryptionTest.phone(), vicToken);
        MainActivity main = signIn("uma@newconversation.example.com", "secret-1");
        // `blockingFirst` holds the test until the phone's own device registration emits, so the
        // picker finds both sides registered.
        DeviceRegistrationManager.INSTANCE.registerDevice().blockingFirst();
        NewMessageContactPickerActivity picker = pick(main, "uma@newconversation.example.com", uma, new Object[] {"vic@newconversation.example.com", vic, "Vic Wald"});
        Intent chat = await(() -> shadowOf(picker).getNextStartedActivity());
        assertEquals(ChatWindowActivity.class.getName(), chat.getComponent().getClassName());
        // The chat must open on the secret conversation between the two users rather than a
        // regular one.
        assertEquals(SecretChatTest.secretConversation(uma, vicToken), chat.getStringExtra(ChatWindowActivity.EXTRA_CONVERSATION_ID));
    }

    @Test
    public void severalPickedWithoutEncryptionAreNamedInTheWarning() throws Exception {
        int will = server.registerUser("will@newconversation.example.com", "secret-1", "Will", "Xu");
        int xena = server.registerUser("xena@newconversation.example.com", "secret-2", "Xena", "Yost");
        int yves = server.registerUser("yves@newconversation.example.com", "secret-2", "Yves", "Zell");
        int zoe = server.registerUser("zoe@newconversation.example.com", "secret-2", "Zoe", "Abel");
        server.registerDevice("yves@newconversation.example.com");
        // With three others, `pick` waits for three contacts before it taps their rows and
        // "create".
        pick(signIn("will@newconversation.example.com", "secret-1"), "will@newconversation.example.com", will, new Object[] {"xena@newconversation.example.com", xena, "Xena Yost"},
                new Object[] {"yves@newconversation.example.com", yves, "Yves Zell"}, new Object[] {"zoe@newconversation.example.com", zoe, "Zoe Abel"});
        // Yves has a device; Xena and Zoe have none: the dialog names the two.
        await(() -> ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing()
                && findText(d.getWindow().getDecorView(), "Xena Yost and Zoe Abel are not using an end to end encryption") != null).findFirst().orElse(null));
    }
}
