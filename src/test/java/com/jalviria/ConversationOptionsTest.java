/*
 * Robolectric tests that drive the options screen of a conversation as a signed-in user, then
 * check the outcome through the stub server's HTTP API or the screen's own views. Each test
 * registers users, seeds a conversation, group or contact request through the static helpers
 * imported from RecentTabTest, signs in, and opens the options screen by tapping the chat window's
 * bar. It then clicks an option row, confirms the dialog where there is one, and polls with await
 * until the server or the UI shows the change. The server is held in a static field and copied
 * into RecentTabTest so those helpers reach the same server.
 */
package com.jalviria;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalviria.application.JalviRiaApplication;
import com.jalviria.ui.chat.options.SettingsActivity;
import com.jalviria.ui.conversation.ChatWindowActivity;
import com.jalviria.ui.conversation.EditGroupActivity;
import com.jalviria.ui.conversation.options.settings.ChatReportActivity;
import com.jalviria.ui.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import stubserver.ReplacementServer;
import unnamed.ChatRealmRepository;
import unnamed.ChatService;
import unnamed.LogoutHelper;
import unnamed.ViewIds2;

import static com.jalviria.RecentTabTest.call;
import static com.jalviria.RecentTabTest.group;
import static com.jalviria.RecentTabTest.write;
import static com.jalviria.StartAndSignInTest.await;
import static com.jalviria.StartAndSignInTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The conversation's details and options (SettingsActivity with ConversationOptionsFragment),
 * opened from the chat window's bar: the header, mute, block and remove the connection, leave a
 * group, rename it (the header and the chat's bar show the new name), delete a conversation; a
 * contact request accepted, one sent taken back; the contact's profile.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ConversationOptionsTest {

    /**
     * Set once per class; it is copied into RecentTabTest.server as well, because the imported
     * call, write and group helpers read that class's field, not this one.
     */
    static ReplacementServer server;

    @BeforeClass
    public static void startServer() {
        server = StartApp.sharedServer();
        // This must run before any test uses the imported helpers; until then they would use
        // whatever RecentTabTest.server last held.
        RecentTabTest.server = server;
    }

    @Before
    @After
    public void signOut() {
        LogoutHelper.logout((JalviRiaApplication) RuntimeEnvironment.getApplication());
    }

    /** Opens the chat window of the conversation, then taps its bar; the options screen it opens. */
    static SettingsActivity openOptions(String conversationId) throws Exception {
        // The intent is run through setup, so the chat window is created, started and resumed
        // before the overload below waits on its details and taps the bar.
        Intent intent = ChatWindowActivity.createIntent(RuntimeEnvironment.getApplication(), false, conversationId);
        return openOptions(Robolectric.buildActivity(ChatWindowActivity.class, intent).setup().get());
    }

    /** Taps the bar of the chat window, once its conversation's details are stored; the options screen it opens. */
    static SettingsActivity openOptions(ChatWindowActivity chat) throws Exception {
        // By the pattern of its uses here, await repeats the lambda until it returns non-null and
        // hands back that value. The tap therefore waits until the conversation's details are in
        // the local store.
        await(() -> ChatRealmRepository.getConversationDetailsById(chat.getConversationId()));
        chat.findViewById(R.id.chatWindowToolbar).performClick();
        // Robolectric only records a started activity and does not launch it. The recorded intent
        // is checked to target SettingsActivity, then built and set up by hand.
        Intent options = shadowOf(chat).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), options.getComponent().getClassName());
        return Robolectric.buildActivity(SettingsActivity.class, options).setup().get();
    }

    /** The option's row on the options screen. */
    static TextView option(SettingsActivity settings, int id) {
        // The generic findViewById is typed to TextView here, so a row of another view type would
        // fail with ClassCastException.
        return settings.findViewById(id);
    }

    /** Confirms the latest dialog with its positive button. */
    static void confirm() {
        // This takes the most recently shown dialog and casts it to AlertDialog. Callers invoke it
        // right after the click that opens a confirmation, so the latest dialog is that
        // confirmation.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** The HTTP status of a GET by the user's token. */
    static int status(String token, String path) throws Exception {
        // No request method is set, so HttpURLConnection sends a GET. Unlike call, nothing here
        // asserts 200, so a caller can check for other codes such as 404.
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        connection.setRequestProperty("Authorization", "Bearer " + token);
        // getResponseCode sends the request and returns error statuses rather than throwing, which
        // is what lets this report a 404.
        return connection.getResponseCode();
    }

    /** The conversation as the user (by token) sees it. */
    static JsonObject details(String token, String conversationId) {
        // Checked exceptions from call are rethrown as AssertionError, so details can run inside
        // await lambdas with no throws clause and a failure still ends the test with its cause.
        try {
            return call(token, "GET", "v1/conversations/" + conversationId, null).getAsJsonObject("conversation");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void theHeaderShowsTheContactAndTheConversationIsMutedForAnHour() throws Exception {
        // registerUser returns the user's numeric id, which write and group take as the other
        // party.
        int anna = server.registerUser("anna@conversationoptionstest.example.com", "secret-a", "Anna", "Berg");
        server.registerUser("ben@conversationoptionstest.example.com", "secret-b", "Ben", "Cole");
        // Ben writes first, so the conversation already exists on the server when Anna signs in.
        // write returns the new conversation's id.
        String conversation = write(server.accessToken("ben@conversationoptionstest.example.com", "secret-b"), anna, "Hi Anna");
        signIn("anna@conversationoptionstest.example.com", "secret-a");

        SettingsActivity settings = openOptions(conversation);
        assertEquals("Ben Cole", ((TextView) settings.findViewById(ViewIds2.fullName)).getText().toString());
        // The row's label uses only the contact's first name, while the header shows the full
        // name.
        assertEquals("Create a group with Ben", option(settings, ViewIds2.createGroup).getText().toString());
        // The conversation keys are a secret chat's; the options set them there only, so they stay gone here.
        assertEquals(View.GONE, option(settings, ViewIds2.conversationKeys).getVisibility());

        // The mute row opens a dialog, and confirm presses its positive button. The label flipping
        // to "Unmute conversation" shows the screen got the result.
        option(settings, ViewIds2.muteConversation).performClick();
        confirm();
        await(() -> option(settings, ViewIds2.muteConversation).getText().toString().equals("Unmute conversation") ? true : null);
        long muteEnd = details(server.accessToken("anna@conversationoptionstest.example.com", "secret-a"), conversation)
                .get("muteEndDate").getAsLong();
        // One hour is 3,600,000 ms, so the bounds allow 100 seconds either way. For example, a
        // mute made at time t ends at t + 3,600,000. That passes the lower bound only while the
        // current time is under t + 100 s.
        assertTrue(muteEnd > System.currentTimeMillis() + 3500000L && muteEnd < System.currentTimeMillis() + 3700000L);
    }

    @Test
    public void aContactIsBlockedAndTheConnectionRemoved() throws Exception {
        int carl = server.registerUser("carl@conversationoptionstest.example.com", "secret-c", "Carl", "Dunn");
        int dora = server.registerUser("dora@conversationoptionstest.example.com", "secret-d", "Dora", "Evans");
        String doraToken = server.accessToken("dora@conversationoptionstest.example.com", "secret-d");
        // Dora posts typeOfAction 1 with Carl's id in idUserSender, and Carl answers with
        // typeOfAction 2 and accept true. These are the same calls the last test uses for asked
        // and answered requests, so the two are connected before the screen opens.
        call(doraToken, "POST", "rest/v1.1/requests", "{\"idUserSender\":" + carl + ",\"typeOfAction\":1}");
        call(server.accessToken("carl@conversationoptionstest.example.com", "secret-c"), "POST", "rest/v1.1/requests",
                "{\"idUserSender\":" + dora + ",\"typeOfAction\":2,\"accept\":true}");
        String conversation = write(doraToken, carl, "Hello Carl");
        signIn("carl@conversationoptionstest.example.com", "secret-c");

        SettingsActivity settings = openOptions(conversation);
        // 0 is the value of View.VISIBLE.
        assertEquals(0, option(settings, ViewIds2.removeConnection).getVisibility());
        // Blocking shows no confirmation dialog here. Its effect is checked from Dora's side,
        // where her view of the contact has blockedByContact set to true.
        option(settings, ViewIds2.blockMessages).performClick();
        await(() -> details(doraToken, conversation).getAsJsonObject("contact").get("blockedByContact").getAsBoolean() ? true : null);

        option(settings, ViewIds2.removeConnection).performClick();
        // The contact's status is read as Dora sees it. It must reach 1, the same value the
        // declined and withdrawn requests in the last test wait for.
        await(() -> details(doraToken, conversation).getAsJsonObject("contact").get("status").getAsInt() == 1 ? true : null);
    }

    @Test
    public void aGroupIsLeft() throws Exception {
        int eva = server.registerUser("eva@conversationoptionstest.example.com", "secret-e", "Eva", "Falk");
        server.registerUser("finn@conversationoptionstest.example.com", "secret-f", "Finn", "Gray");
        // Finn creates the group with Eva as a member, and group returns its id.
        String club = group(server.accessToken("finn@conversationoptionstest.example.com", "secret-f"), "Chess club", eva);
        signIn("eva@conversationoptionstest.example.com", "secret-e");

        SettingsActivity settings = openOptions(club);
        option(settings, ViewIds2.leaveConversation).performClick();
        confirm();
        // The test polls until a started activity is recorded, and the first one recorded must be
        // the main screen.
        Intent main = await(() -> shadowOf(settings).getNextStartedActivity());
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // status is used here instead of details because the expected answer is 404, and call
        // would fail on anything other than 200.
        assertEquals(404, status(server.accessToken("eva@conversationoptionstest.example.com", "secret-e"), "v1/conversations/" + club));
    }

    @Test
    public void aConversationIsDeleted() throws Exception {
        int gus = server.registerUser("gus@conversationoptionstest.example.com", "secret-g", "Gus", "Hart");
        server.registerUser("hana@conversationoptionstest.example.com", "secret-h", "Hana", "Irwin");
        String conversation = write(server.accessToken("hana@conversationoptionstest.example.com", "secret-h"), gus, "Hey Gus");
        signIn("gus@conversationoptionstest.example.com", "secret-g");

        SettingsActivity settings = openOptions(conversation);
        option(settings, ViewIds2.deleteConversation).performClick();
        confirm();
        Intent main = await(() -> shadowOf(settings).getNextStartedActivity());
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // This is Gus's list of recent conversations, limited to 35.
        String recent = call(server.accessToken("gus@conversationoptionstest.example.com", "secret-g"), "GET",
                "v1/conversations/recent?limit=35", null).toString();
        // The whole JSON text is searched, so the conversation's id must not appear anywhere in
        // the response.
        assertTrue(!recent.contains(conversation));
    }

    @Test
    public void aUserIsReportedAsSpam() throws Exception {
        int ivy = server.registerUser("ivy@conversationoptionstest.example.com", "secret-v", "Ivy", "Lowe");
        int sam = server.registerUser("sam@conversationoptionstest.example.com", "secret-s", "Sam", "Moss");
        String conversation = write(server.accessToken("sam@conversationoptionstest.example.com", "secret-s"), ivy, "Cheap watches");
        signIn("ivy@conversationoptionstest.example.com", "secret-v");

        SettingsActivity settings = openOptions(conversation);
        TextView report = option(settings, ViewIds2.reportAsSpam);
        // The report row is polled until it becomes visible. In the group test below, the same row
        // stays gone.
        await(() -> report.getVisibility() == View.VISIBLE ? true : null);
        report.performClick();
        // StartApp.start builds the recorded intent into a running activity, here the report
        // screen.
        ChatReportActivity screen = (ChatReportActivity) StartApp.start(shadowOf(settings).getNextStartedActivity());
        screen.findViewById(R.id.report).performClick();
        // The report screen finishing is taken as the sign that its submit has completed.
        await(() -> screen.isFinishing() ? true : null);
        // The shared server keeps reports from other tests, so only the last one in its list is
        // checked.
        JsonObject sent = server.spamReports().get(server.spamReports().size() - 1);
        assertEquals(ivy, sent.get("reporter").getAsInt());
        // The reporter is compared as an int, while userId is compared against Sam's id turned
        // into a string.
        assertEquals(String.valueOf(sam), sent.get("userId").getAsString());
    }

    @Test
    public void aGroupIsRenamedAndGetsAPicture() throws Exception {
        int ida = server.registerUser("ida@conversationoptionstest.example.com", "secret-i", "Ida", "Jones");
        server.registerUser("joe@conversationoptionstest.example.com", "secret-j", "Joe", "Klein");
        String joeToken = server.accessToken("joe@conversationoptionstest.example.com", "secret-j");
        String club = group(joeToken, "Film club", ida);
        signIn("ida@conversationoptionstest.example.com", "secret-i");

        // The group's details are stored already (opened before), so the chat's bar starts from them.
        ChatService.getInstance(RuntimeEnvironment.getApplication()).refreshConversationDetails(club);
        // The test waits for the refresh to reach the local store before building the chat window.
        await(() -> ChatRealmRepository.getConversationDetailsById(club));
        Intent chatIntent = ChatWindowActivity.createIntent(RuntimeEnvironment.getApplication(), false, club);
        ChatWindowActivity chat = Robolectric.buildActivity(ChatWindowActivity.class, chatIntent).setup().get();
        SettingsActivity settings = openOptions(chat);
        assertEquals(View.GONE, option(settings, ViewIds2.reportAsSpam).getVisibility());
        option(settings, ViewIds2.editGroup).performClick();
        // The edit screen is started for a result. Its recorded intent is kept so that the result
        // can be handed back to the options screen under the same request later.
        Intent edit = shadowOf(settings).getNextStartedActivityForResult().intent;
        EditGroupActivity editGroup = Robolectric.buildActivity(EditGroupActivity.class, edit).setup().get();
        ((EditText) editGroup.findViewById(R.id.groupName)).setText("Film friends");
        // The permissions are granted up front, so the picture flow's permission checks pass
        // without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        editGroup.findViewById(R.id.groupPicture).performClick();
        // Index 1 is the second item of the picture dialog. Its click must start an activity for a
        // result, which is read on the next line.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent pick = shadowOf(editGroup).getNextStartedActivityForResult().intent;
        // This writes a real 40 by 30 PNG into the cache directory and returns it to the edit
        // screen as the picker's result, using a file Uri.
        File photo = new File(editGroup.getCacheDir(), "group-photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(editGroup).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The test polls until the edit screen reports its new picture value. That value must then
        // equal the server's picture field, and it is used to fetch the uploaded bytes.
        String picture = await(editGroup::getNewGroupPicture);
        shadowOf(editGroup).clickMenuItem(R.id.action_save);
        // Robolectric does not pass results between activities, so the edit screen's result code
        // and intent are delivered to the options screen by hand.
        shadowOf(settings).receiveResult(edit, shadowOf(editGroup).getResultCode(), shadowOf(editGroup).getResultIntent());
        // The rename is checked as Joe, the group's creator, sees it.
        await(() -> details(joeToken, club).get("name").getAsString().equals("Film friends") ? true : null);
        assertEquals(picture, details(joeToken, club).get("picture").getAsString());
        await(() -> ((TextView) settings.findViewById(ViewIds2.fullName)).getText().toString().equals("Film friends") ? true : null);
        // The chat window was built before the rename, so its title changing shows it follows the
        // update while already open.
        await(() -> chat.getTitle().toString().equals("Film friends") ? true : null);
        byte[] uploaded = server.conversationPicture(picture);
        // Decoding the stored bytes back to a width of 40 ties the uploaded picture to the 40 by
        // 30 PNG that was picked.
        assertEquals(40, BitmapFactory.decodeByteArray(uploaded, 0, uploaded.length).getWidth());
    }

    @Test
    public void aContactRequestIsAcceptedAnotherDeclinedAndOneSentIsTakenBack() throws Exception {
        int kai = server.registerUser("kai@conversationoptionstest.example.com", "secret-k", "Kai", "Lamb");
        int lina = server.registerUser("lina@conversationoptionstest.example.com", "secret-l", "Lina", "Marsh");
        int moe = server.registerUser("moe@conversationoptionstest.example.com", "secret-m", "Moe", "Nagel");
        String kaiToken = server.accessToken("kai@conversationoptionstest.example.com", "secret-k");
        String linaToken = server.accessToken("lina@conversationoptionstest.example.com", "secret-l");
        String moeToken = server.accessToken("moe@conversationoptionstest.example.com", "secret-m");
        server.registerUser("ned@conversationoptionstest.example.com", "secret-n", "Ned", "Oakes");
        String nedToken = server.accessToken("ned@conversationoptionstest.example.com", "secret-n");
        // Lina and Ned asked Kai to connect and wrote to him; Kai asked Moe, who wrote to him.
        call(nedToken, "POST", "rest/v1.1/requests", "{\"idUserSender\":" + kai + ",\"typeOfAction\":1}");
        String withNed = write(nedToken, kai, "Hi Kai");
        call(linaToken, "POST", "rest/v1.1/requests", "{\"idUserSender\":" + kai + ",\"typeOfAction\":1}");
        String withLina = write(linaToken, kai, "Hi Kai");
        call(kaiToken, "POST", "rest/v1.1/requests", "{\"idUserSender\":" + moe + ",\"typeOfAction\":1}");
        String withMoe = write(moeToken, kai, "Hi Kai");
        signIn("kai@conversationoptionstest.example.com", "secret-k");

        // Going by the test's name, the first child of this layout accepts. Lina's view of the
        // contact then reads status 4.
        ViewGroup acceptOrDecline = openOptions(withLina).findViewById(ViewIds2.acceptOrDeclineLayout);
        await(() -> acceptOrDecline.getVisibility() == View.VISIBLE ? true : null);
        acceptOrDecline.getChildAt(0).performClick();
        await(() -> details(linaToken, withLina).getAsJsonObject("contact").get("status").getAsInt() == 4 ? true : null);

        // Each openOptions builds a fresh chat window and options screen, and the earlier ones
        // stay alive.
        ViewGroup nedsRequest = openOptions(withNed).findViewById(ViewIds2.acceptOrDeclineLayout);
        await(() -> nedsRequest.getVisibility() == View.VISIBLE ? true : null);
        // The second child declines Ned's request, after which his view reads status 1.
        nedsRequest.getChildAt(1).performClick();
        await(() -> details(nedToken, withNed).getAsJsonObject("contact").get("status").getAsInt() == 1 ? true : null);

        // Kai was the one who asked Moe, so this conversation offers the cancel row rather than
        // accept or decline.
        View cancel = openOptions(withMoe).findViewById(ViewIds2.cancelRequest);
        await(() -> cancel.getVisibility() == View.VISIBLE ? true : null);
        cancel.performClick();
        await(() -> details(moeToken, withMoe).getAsJsonObject("contact").get("status").getAsInt() == 1 ? true : null);
    }
}
