package com.jalviria;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.jalviria.application.JalviRiaApplication;
import com.jalviria.ui.main.MainActivity;
import com.jalviria.ui.main.hello.HelloMessengerFragment;
import com.jalviria.ui.main.hello.admins.ChooseUsersActivity;
import com.jalviria.ui.main.hello.admins.HelloPermissionsActivity;
import com.jalviria.ui.main.hello.otherOptions.EditHelloActivity;
import com.jalviria.ui.main.hello.register.WifiSelectionActivity;
import com.jalviria.ui.qr.EditHelloQrCodeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowScanResult;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import hellodevice.HelloStandIn;
import stubserver.ReplacementServer;
import unnamed.HelloAdmin;
import unnamed.LogoutHelper;
import unnamed.SessionPreferences;
import unnamed.ViewIds2;

import static com.jalviria.ChatAndContactsTest.contactRow;
import static com.jalviria.ChatAndContactsTest.rowOf;
import static com.jalviria.HelloTabTest.helloTab;
import static com.jalviria.HelloTabTest.row;
import static com.jalviria.StartAndSignInTest.await;
import static com.jalviria.StartAndSignInTest.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A HELLO's settings: its owner renames it, shares it with a contact (picked in the user list),
 * allows the contact the camera feed and takes the contact off the admins again; the owner moves a
 * HELLO to another Wi-Fi (picked from a scan, its password in WifiConfigDialog), and a HELLO off
 * the network reads its new Wi-Fi from the QR code the settings then show.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HelloAdminsTest {

    /**
     * Shared by all tests. Each test registers its own e-mail addresses, so users from different
     * tests don't clash.
     */
    static ReplacementServer server;

    @BeforeClass
    public static void startServer() {
        server = StartApp.sharedServer();
    }

    /**
     * Runs before and after each test, so every test starts signed out whatever the previous one
     * left.
     */
    @Before
    @After
    public void signedOut() {
        LogoutHelper.logout((JalviRiaApplication) RuntimeEnvironment.getApplication());
    }

    /** A contact request from the token's user to the other user. */
    static void askToConnect(String token, int other) throws Exception {
        // POSTs to the server's requests endpoint as the token's user, with the other user's id in
        // idUserSender. The request must answer 200 or the calling test fails.
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + "rest/v1.1/requests").openConnection();
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Authorization", "Bearer " + token);
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(("{\"idUserSender\":" + other + ",\"typeOfAction\":1}").getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, connection.getResponseCode());
    }

    static void confirm() throws InterruptedException {
        // Waits until a dialog exists, takes the newest one and presses its positive button. It
        // must be the appcompat AlertDialog, or the cast fails.
        AlertDialog dialog = await(() -> (AlertDialog) ShadowDialog.getLatestDialog());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void theOwnerRenamesTheHelloAndAddsPermitsAndRemovesAnAdmin() throws Exception {
        int owner = server.registerUser("ada@helloadminstest.example.com", "secret-a1", "Ada", "Byron");
        int friend = server.registerUser("alan@helloadminstest.example.com", "secret-a2", "Alan", "Turing");
        // Alan asks Ada. Ada accepts the request below, which makes Alan a contact she can pick as
        // an admin.
        askToConnect(server.accessToken("alan@helloadminstest.example.com", "secret-a2"), owner);
        HelloStandIn den = new HelloStandIn(server, 2);
        den.setUp(owner, "Den", "console-a");
        HelloMessengerFragment tab = helloTab("ada@helloadminstest.example.com", "secret-a1");
        MainActivity main = (MainActivity) tab.requireActivity();
        // Page 2 holds the requests and contacts that acceptRequest and contactRow look in. Page
        // 3, selected afterwards, is the HELLO tab again.
        main.viewPager.setCurrentItem(2);
        ChatAndContactsTest.acceptRequest(main, "Alan Turing");
        await(() -> contactRow(main, "Alan Turing"));
        main.viewPager.setCurrentItem(3);

        // The tile only requests EditHelloActivity, and under Robolectric nothing actually starts.
        // So the test takes the intent and builds the screen with StartApp.start, a pattern
        // repeated for each screen below.
        row(tab.fragmentHolder, "Settings").performClick();
        Intent toSettings = await(() -> shadowOf(tab.requireActivity()).getNextStartedActivity());
        assertEquals(EditHelloActivity.class.getName(), toSettings.getComponent().getClassName());
        EditHelloActivity settings = (EditHelloActivity) StartApp.start(toSettings);
        settings.findViewById(R.id.editDeviceName).performClick();
        AlertDialog rename = await(() -> (AlertDialog) ShadowDialog.getLatestDialog());
        ((EditText) rename.findViewById(R.id.input)).setText("Study");
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> "Study".equals(den.name) ? true : null);

        settings.findViewById(R.id.rlAddAdmins).performClick();
        Intent toChoose = await(() -> shadowOf(settings).getNextStartedActivity());
        ChooseUsersActivity choose = (ChooseUsersActivity) StartApp.start(toChoose);
        // Selecting Alan and pressing done must make ChooseUsersActivity finish with RESULT_OK.
        row(choose.recyclerView, "Alan Turing").performClick();
        shadowOf(choose).clickMenuItem(R.id.action_done);
        assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());
        // Robolectric does not pass results between activities. The chooser's result intent is
        // therefore handed to the settings by hand, as onActivityResult would receive it.
        shadowOf(settings).receiveResult(toChoose, Activity.RESULT_OK, shadowOf(choose).getResultIntent());
        View admin = await(() -> findText(settings.sharedWithUserContainer, "Alan Turing"));
        // The stored HELLO must list exactly one user, and that user must be Alan.
        await(() -> SessionPreferences.getHelloDevice(den.id).getUsers().size() == 1 ? true : null);
        assertEquals(friend, (int) SessionPreferences.getHelloDevice(den.id).getUsers().get(0).getId());

        ((View) admin.getParent()).performClick();
        // The admin's row is the parent of the view showing his name; tapping that row opens his
        // permissions.
        HelloPermissionsActivity permissions = (HelloPermissionsActivity) StartApp.start(await(() -> shadowOf(settings).getNextStartedActivity()));
        row(permissions.recyclerView, "Camera Feed").findViewById(R.id.ibSwitch).performClick();
        shadowOf(permissions).clickMenuItem(R.id.action_done);
        // The lists are compared as sets, so the order of the stored list does not matter. After
        // the switch it must hold exactly 4 and 7.
        await(() -> new HashSet<>(SessionPreferences.getHelloDevice(den.id).getUsers().get(0).getBlockedFeatures())
                .equals(new HashSet<>(Arrays.asList(4, 7))) ? true : null);

        ((View) admin.getParent()).findViewById(R.id.helloAdminRemove).performClick();
        // Removal asks for confirmation first. Confirming must empty the screen's admin views,
        // which hides their container, and also empty the stored HELLO's users.
        confirm();
        await(() -> settings.sharedUserViews.isEmpty() && settings.rlAdminsContainer.getVisibility() == View.GONE ? true : null);
        await(() -> SessionPreferences.getHelloDevice(den.id).getUsers().isEmpty() ? true : null);
    }

    /**
     * The permissions screen opens here for a user the stored HELLO does not list yet. Its result
     * must still carry that user with the changed blocked list.
     */
    @Test
    public void permissionsForAnAdminTheStoredHelloDoesNotListYetGoBackWithHim() throws Exception {
        int owner = server.registerUser("kathleen@helloadminstest.example.com", "secret-k1", "Kathleen", "Booth");
        int friend = server.registerUser("john@helloadminstest.example.com", "secret-k2", "John", "Mauchly");
        HelloStandIn lab = new HelloStandIn(server, 2);
        lab.setUp(owner, "Lab", "console-k");
        helloTab("kathleen@helloadminstest.example.com", "secret-k1");
        // Waits until the HELLO is stored, since the intent below names it by id.
        await(() -> SessionPreferences.getHelloDevice(lab.id));
        // An admin row's permissions, as the HELLO's settings open them, for a user the stored HELLO does not list.
        HelloAdmin john = new HelloAdmin();
        john.setId(friend);
        john.setFullName("John Mauchly");
        // Passes the screen the user's id, the user as Gson JSON, and the HELLO's id.
        HelloPermissionsActivity permissions = (HelloPermissionsActivity) StartApp.start(new Intent(RuntimeEnvironment.getApplication(),
                HelloPermissionsActivity.class).putExtra("helloUserId", friend).putExtra("helloUser", new Gson().toJson(john))
                .putExtra("helloDeviceId", lab.id));
        row(permissions.recyclerView, "Camera Feed").findViewById(R.id.ibSwitch).performClick();
        shadowOf(permissions).clickMenuItem(R.id.action_done);
        // The user handed back to the settings carries the new blocked list.
        List<Integer> blocked = new Gson().fromJson(shadowOf(permissions).getResultIntent().getStringExtra("edit_user_with_permission_key"),
                HelloAdmin.class).getBlockedFeatures();
        // The list itself is the assertion message, so a failure shows what came back. 3 must be
        // absent and 4 present.
        assertTrue(blocked.toString(), !blocked.contains(3) && blocked.contains(4));
    }

    /** Signs the owner of one HELLO in and opens its settings from the Settings tile of its page. */
    static EditHelloActivity openSettings(String email, String password) throws Exception {
        HelloMessengerFragment tab = helloTab(email, password);
        row(tab.fragmentHolder, "Settings").performClick();
        return (EditHelloActivity) StartApp.start(await(() -> shadowOf(tab.requireActivity()).getNextStartedActivity()));
    }

    /** From a HELLO's settings, picks a secured network that a Wi-Fi scan found and types its password. */
    static void pickWifi(EditHelloActivity settings, String ssid, String password) throws InterruptedException {
        settings.findViewById(R.id.wifiContainer).performClick();
        WifiSelectionActivity wifi = (WifiSelectionActivity) StartApp.start(await(() -> shadowOf(settings).getNextStartedActivity()));
        // Fakes one scan result with a WPA2 capability string, so the network counts as secured
        // and choosing it asks for a password.
        shadowOf(wifi.wifiManager).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance(ssid, "00:11:22:33:44:55", "[WPA2-PSK-CCMP][ESS]", -50, 2412)));
        // The screen's list fills from this broadcast. The await waits for that single entry
        // before the tap.
        wifi.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        await(() -> wifi.listView.getCount() == 1 ? true : null);
        wifi.listView.performItemClick(null, 0, 0);
        // WifiConfigDialog is the platform AlertDialog, not appcompat's, so the full class name is
        // used for the cast.
        android.app.AlertDialog dialog = await(() -> (android.app.AlertDialog) ShadowDialog.getLatestDialog());
        ((EditText) dialog.findViewById(R.id.password)).setText(password);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void theOwnerMovesTheHelloToAnotherWifi() throws Exception {
        int owner = server.registerUser("grace@helloadminstest.example.com", "secret-a3", "Grace", "Murray");
        HelloStandIn loft = new HelloStandIn(server, 2);
        loft.setUp(owner, "Loft", "console-b");
        EditHelloActivity settings = openSettings("grace@helloadminstest.example.com", "secret-a3");

        pickWifi(settings, "Attic", "attic-secret");
        await(() -> "Attic".equals(loft.ssid) ? true : null);
        assertEquals("Attic", settings.wifiName.getText().toString());
    }

    @Test
    public void aHelloOffTheNetworkReadsItsNewWifiFromAQrCode() throws Exception {
        int owner = server.registerUser("hedy@helloadminstest.example.com", "secret-a4", "Hedy", "Lamarr");
        HelloStandIn porch = new HelloStandIn(server, 2);
        porch.setUp(owner, "Porch", "console-c");
        EditHelloActivity settings = openSettings("hedy@helloadminstest.example.com", "secret-a4");

        // Taken offline before the Wi-Fi is picked, so that picking opens EditHelloQrCodeActivity,
        // the code the HELLO reads its new network from.
        porch.goOffline();
        pickWifi(settings, "Cellar", "cellar-secret");
        Intent toCode = await(() -> shadowOf(settings).getNextStartedActivity());
        assertEquals(EditHelloQrCodeActivity.class.getName(), toCode.getComponent().getClassName());
        EditHelloQrCodeActivity code = (EditHelloQrCodeActivity) StartApp.start(toCode);
        // Returns null until the image view holds a bitmap, so the await waits until the code is
        // drawn.
        Bitmap shown = await(() -> {
            ImageView image = code.findViewById(R.id.qrCodeImageView);
            return image != null && image.getDrawable() instanceof BitmapDrawable
                    ? ((BitmapDrawable) image.getDrawable()).getBitmap() : null;
        });
        int[] pixels = new int[shown.getWidth() * shown.getHeight()];
        shown.getPixels(pixels, 0, shown.getWidth(), 0, 0, shown.getWidth(), shown.getHeight());
        porch.readWifiCode(shown.getWidth(), shown.getHeight(), pixels);
        assertEquals("Cellar", porch.ssid);
        // Once the HELLO has read the code, the screen must close on its own.
        await(() -> code.isFinishing() ? true : null);
    }
}
