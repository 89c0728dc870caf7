/*
 * Signs a registered user in against the shared replacement server, then drives each outside entry
 * point in turn and checks where it lands: the dynamic shortcuts published at sign-in, the
 * companion app's get-user, open-chat and open-main-user broadcasts, and the install referrer
 * broadcast. Broadcasts go to the app's own package. The screens they start are read from the
 * Robolectric application shadow, which broadcastAndNextScreen drains first so that only the
 * screen a broadcast starts is seen. Sign-out runs before and after the test, so it starts and
 * ends with no session.
 */
package com.jalviria;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;

import com.jalviria.application.JalviRiaApplication;
import com.jalviria.ui.ConnectQrCodeActivity;
import com.jalviria.ui.conversation.ChatWindowActivity;
import com.jalviria.ui.login.email.LoginActivity;
import com.jalviria.ui.main.MainActivity;
import com.jalviria.ui.main.chat.newMessageContactPicker.NewMessageContactPickerActivity;
import com.jalviria.ui.main.hello.register.ScanCodeFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import stubserver.ReplacementServer;
import unnamed.LogoutHelper;
import unnamed.SelectedUser;

import static com.jalviria.StartAndSignInTest.await;
import static com.jalviria.StartAndSignInTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Ways into the app from outside: the launcher shortcuts published on sign-in, the companion app's
 * broadcasts (BroadcastManager) and the store's install referrer (ReferrerBroadcastReceiver).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InterAppEntriesTest {

    /**
     * Package the companion app is installed under; the answer to its get-user broadcast must be
     * addressed to it.
     */
    static final String COMPANION_APP = "com.solaborate.mobile";

    /**
     * Set once per class to the instance StartApp.sharedServer returns, and used to register the
     * test's users.
     */
    static ReplacementServer server;

    @BeforeClass
    public static void startServer() {
        server = StartApp.sharedServer();
    }

    /**
     * Runs on both sides of each test, so a session left by this or another test in the same
     * process cannot carry into the next.
     */
    @Before
    @After
    public void signOut() {
        LogoutHelper.logout((JalviRiaApplication) RuntimeEnvironment.getApplication());
    }

    /**
     * Drains every activity already queued on the shadow before sending, so the awaited
     * getNextStartedActivity returns the screen this broadcast starts rather than one left by an
     * earlier step. The intent is restricted to the app's own package, so only its receivers get
     * it.
     */
    static Intent broadcastAndNextScreen(Application app, Intent intent) throws InterruptedException {
        while (shadowOf(app).getNextStartedActivity() != null) {
            // screens started before this broadcast
        }
        app.sendBroadcast(intent.setPackage(app.getPackageName()));
        // The supplier yields null until some screen has been started, so await keeps polling
        // until the receiver has acted.
        return await(() -> shadowOf(app).getNextStartedActivity());
    }

    /**
     * Scans the broadcasts the app has sent and returns the first with the given action. It
     * returns null when none has been sent yet, which lets await keep polling.
     */
    static Intent sentBroadcast(Application app, String action) {
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if (action.equals(sent.getAction())) return sent;
        }
        return null;
    }

    @Test
    public void shortcutsCompanionBroadcastsAndTheReferrerOpenTheirScreens() throws Exception {
        // The returned user id is later put into the open-chat payload and compared with the chat
        // screen's contact.
        int lena = server.registerUser("lena@interappentries.example.com", "secret-l", "Lena", "Novak");
        signIn("lena@interappentries.example.com", "secret-l");
        Application app = RuntimeEnvironment.getApplication();

        // The test expects New Message first and QR Code second, so it reads the shortcuts by
        // position.
        List<ShortcutInfo> shortcuts = app.getSystemService(ShortcutManager.class).getDynamicShortcuts();
        assertEquals("New Message", shortcuts.get(0).getShortLabel().toString());
        // A shortcut with several intents builds a back stack: the main screen sits under the
        // contact picker, so leaving the picker lands on the main screen.
        Intent[] newMessage = shortcuts.get(0).getIntents();
        assertEquals(MainActivity.class.getName(), newMessage[0].getComponent().getClassName());
        assertEquals(NewMessageContactPickerActivity.class.getName(), newMessage[1].getComponent().getClassName());
        assertEquals("QR Code", shortcuts.get(1).getShortLabel().toString());
        Intent[] qrCode = shortcuts.get(1).getIntents();
        // Only the last intent of the QR shortcut is started, because that is the screen the user
        // sees; its QR container must hold the scan fragment.
        Activity qr = StartApp.start(qrCode[qrCode.length - 1]);
        assertTrue(((ConnectQrCodeActivity) qr).getSupportFragmentManager().findFragmentById(R.id.connectQrContainer) instanceof ScanCodeFragment);

        // The companion app asks who is signed in and gets the user as a broadcast of its own.
        PackageInfo companion = new PackageInfo();
        companion.packageName = COMPANION_APP;
        companion.applicationInfo = new ApplicationInfo();
        companion.applicationInfo.packageName = COMPANION_APP;
        // The package manager now knows the companion package. The get-user request is then sent
        // to the app's own package, as the companion would send it.
        shadowOf(app.getPackageManager()).installPackage(companion);
        app.sendBroadcast(new Intent("SOLABORATE_MESSENGER_GETUSER").setPackage(app.getPackageName()));
        // The answer is a broadcast the app sends, so it is looked for among the shadow's recorded
        // broadcasts rather than as a started screen.
        Intent answer = await(() -> sentBroadcast(app, "SOLABORATE_APPLICATION_NOTIFYUSER"));
        assertEquals(COMPANION_APP, answer.getPackage());
        // The first argument is the assertion message, so a failure prints the whole key extra.
        assertTrue(answer.getStringExtra("SOLABORATE_APPLICATION_KEY"), answer.getStringExtra("SOLABORATE_APPLICATION_KEY").contains("lena@interappentries.example.com"));

        // ... opens a chat with a contact ...
        Intent chat = broadcastAndNextScreen(app, new Intent("SOLABORATE_MESSENGER_OPENCHAT")
                .putExtra("SOLABORATE_MESSENGER_KEY", "{\"userId\":" + lena + ",\"fullName\":\"Lena Novak\"}"));
        assertEquals(ChatWindowActivity.class.getName(), chat.getComponent().getClassName());
        // The chat screen's contact extra must carry the same id the server gave at registration.
        assertEquals(lena, ((SelectedUser) chat.getParcelableExtra("contact")).getUserId());

        // ... and without a user of its own sends to the login.
        Intent login = broadcastAndNextScreen(app, new Intent("SOLABORATE_MESSENGER_OPENMAINUSER"));
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        // An install from a group's invitation link opens the login with that group.
        Intent invited = broadcastAndNextScreen(app, new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "groupId~g-42"));
        // The referrer has the form groupId~ followed by the id. The login intent must carry that
        // id, g-42, as its groupId extra.
        assertEquals(LoginActivity.class.getName(), invited.getComponent().getClassName());
        assertEquals("g-42", invited.getStringExtra("groupId"));
    }
}
