package com.jalviria;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.jalviria.application.JalviRiaApplication;
import com.jalviria.ui.DeviceListActivity;
import com.jalviria.ui.main.hello.HelloMessengerFragment;
import com.jalviria.ui.main.hello.remoteControl.RemoteActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import androidx.fragment.app.Fragment;
import hellodevice.HelloStandIn;
import stubserver.ReplacementServer;
import unnamed.ActiveDeviceTracker;
import unnamed.ControlMode;
import unnamed.HelloFeaturesFragment;
import unnamed.HelloFragment;
import unnamed.LogoutHelper;
import unnamed.NsdDiscovery;
import unnamed.ViewIds2;

import static com.jalviria.ChatAndContactsTest.rowOf;
import static com.jalviria.HelloTabTest.helloTab;
import static com.jalviria.HelloTabTest.row;
import static com.jalviria.StartAndSignInTest.await;
import static com.jalviria.StartAndSignInTest.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The remote control of a HELLO's page: over Wi-Fi the app finds the HELLO's remote service and
 * connects (over Bluetooth LE its advertisement, and Bluetooth turned off closes the remote); the D-pad's up arrow, the home button and power (once confirmed) reach the HELLO
 * stand-in as their key codes, and text typed on the remote's keyboard as keyboard text; the
 * remote's options grid turns the HELLO's motion detection on. The classic Bluetooth device list
 * (started by nothing in the app: opened here by its class) lists the paired devices and the others a scan finds.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RemoteControlTest {

    static ReplacementServer server;

    @BeforeClass
    public static void startServer() {
        server = StartApp.sharedServer();
    }

    /**
     * Releases the discovery singleton as well as signing out, both before and after each test, so
     * no discovery listener carries over into the next test.
     */
    @Before
    @After
    public void signedOut() {
        NsdDiscovery.getInstance().release();
        LogoutHelper.logout((JalviRiaApplication) RuntimeEnvironment.getApplication());
    }

    /** The remote of the test, closed after it (it listens on the app's event bus while started). */
    ActivityController<RemoteActivity> remoteScreen;

    /**
     * Walks the remote through pause, stop and destroy, then clears the field so a test that never
     * opened a remote skips this.
     */
    @After
    public void remoteClosed() {
        if (remoteScreen != null) remoteScreen.pause().stop().destroy();
        remoteScreen = null;
    }

    @Test
    public void keysPressedOnTheRemoteReachTheHello() throws Exception {
        HelloStandIn den = new HelloStandIn(server, 2);
        RemoteActivity remote = open(den, "grace@remotecontroltest.example.com", "Den");
        // Waits for a laid-out D-pad, since the tap below is placed by the view's measured size
        // and a width of zero would put it at the origin.
        View dpad = await(() -> {
            View found = remote.findViewById(ViewIds2.remoteButtons);
            return found != null && found.getWidth() > 0 ? found : null;
        });
        // Taps at half the width and an eighth of the height, the top of the pad: on a 400 by 400
        // pad that is the point (200, 50).
        tap(dpad, dpad.getWidth() / 2f, dpad.getHeight() / 8f);
        await(() -> den.received.contains("BTN 19") ? true : null);
        remote.findViewById(ViewIds2.btnHome).performClick();
        await(() -> den.received.contains("BTN 3") ? true : null);

        // power asks first: the HELLO reboots only on Yes
        remote.findViewById(ViewIds2.btnPower).performClick();
        // The power button opens a confirmation, so the test takes the latest dialog and presses
        // its positive button.
        AlertDialog reboot = (AlertDialog) await(ShadowDialog::getLatestDialog);
        reboot.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> den.received.contains("BTN 116") ? true : null);

        // Turned after the location permission was taken back: one panel, with its keys, and the permission is asked for.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // Saves state, destroys the activity and rebuilds it from the same intent and bundle, as a
        // configuration change does.
        Bundle saved = new Bundle();
        remoteScreen.saveInstanceState(saved).pause().stop().destroy();
        remoteScreen = Robolectric.buildActivity(RemoteActivity.class, remote.getIntent()).setup(saved);
        RemoteActivity turned = remoteScreen.get();
        // Gathers every HelloFragment in the restored activity; exactly one must remain, with its
        // panel listener set, so restoring does not leave a duplicate or an unwired panel.
        List<HelloFragment> panels = turned.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof HelloFragment).map(f -> (HelloFragment) f).collect(Collectors.toList());
        assertEquals(1, panels.size());
        assertNotNull(panels.get(0).getPanelListener());
        // The last permission request must include coarse location, because that permission was
        // denied just before the rebuild.
        assertTrue(Arrays.asList(shadowOf(turned).getLastRequestedPermission().requestedPermissions).contains(Manifest.permission.ACCESS_COARSE_LOCATION));
    }

    @Test
    public void textTypedOnTheRemotesKeyboardReachesTheHello() throws Exception {
        HelloStandIn study = new HelloStandIn(server, 2);
        RemoteActivity remote = open(study, "alan@remotecontroltest.example.com", "Study");
        remote.findViewById(ViewIds2.keyboardButton).performClick();
        AlertDialog keyboard = (AlertDialog) await(ShadowDialog::getLatestDialog);
        // Searches the dialog's view tree for its first EditText, since the field is located here
        // by type rather than by id.
        EditText field = await(() -> editText(keyboard.getWindow().getDecorView()));
        field.getText().append("hello");
        keyboard.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Typed text must arrive as a keyboard entry and also be followed by a key press entry;
        // the test waits for both.
        await(() -> study.received.contains("KB hello") && study.received.contains("BTN 66") ? true : null);
    }

    @Test
    public void theRemotesOptionsTurnMotionDetectionOn() throws Exception {
        HelloStandIn porch = new HelloStandIn(server, 2);
        // Uses openRemote without found, so no network discovery takes place before the
        // motion-detection row is pressed.
        RemoteActivity remote = openRemote(porch, "mary@remotecontroltest.example.com", "Porch", "Connect via Wi Fi");
        row(remote.findViewById(ViewIds2.recyclerView), "Motion Detection").performClick();
        await(() -> porch.received.contains("helloDevice.startMotionDetection") ? true : null);
    }

    @Test
    public void overBluetoothKeysReachTheHelloAndBluetoothOffClosesTheRemote() throws Exception {
        HelloStandIn hall = new HelloStandIn(server, 2);
        RemoteActivity remote = openRemote(hall, "edsger@remotecontroltest.example.com", "Hall", "Connect via Bluetooth");
        CameraTiltTest.overBluetooth(hall, remote.getHelloSession());
        await(() -> hall.remoteConnected && remote.getConnectionStatusDialog() != null ? findText(remote.getConnectionStatusDialog().getWindow().getDecorView(), "Connected to") : null);
        remote.findViewById(ViewIds2.btnHome).performClick();
        await(() -> hall.received.contains("BTN 3") ? true : null);

        // Broadcasts Bluetooth switching off; the remote must then finish and reset the active
        // device id to -1.
        remote.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        await(() -> remote.isFinishing() && ActiveDeviceTracker.getActiveDeviceId() == -1 ? true : null);
        // Closes the session by hand so the Bluetooth link does not outlive this test.
        remote.getHelloSession().disconnect();
    }

    @Test
    public void theBluetoothDeviceListShowsPairedDevicesAndTheOthersAScanFinds() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Bluetooth scan and connect permissions are granted before the list activity is built.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        // The headset is marked bonded and set as the adapter's only bonded device, so the paired
        // list holds one row.
        BluetoothDevice headset = device(bluetooth, "00:11:22:33:44:55", "Headset");
        shadowOf(headset).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(bluetooth).setBondedDevices(Collections.singleton(headset));
        DeviceListActivity list = Robolectric.buildActivity(DeviceListActivity.class, new Intent(app, DeviceListActivity.class)).setup().get();
        // Paired rows read name, a newline, then address.
        assertEquals("Headset\n00:11:22:33:44:55", ((ListView) list.findViewById(ViewIds2.paired_devices)).getAdapter().getItem(0));

        list.findViewById(ViewIds2.button_scan).performClick();
        await(() -> bluetooth.isDiscovering() ? true : null);
        // The scan reports the already-paired headset and a new speaker; the finished list holds
        // only the speaker, so a paired device is not listed again among the found ones.
        list.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, headset));
        list.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device(bluetooth, "66:77:88:99:AA:BB", "Speaker")));
        list.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        // The title changes to this text once discovery finishes, which marks the list as final.
        await(() -> "select device".contentEquals(list.getTitle()) ? true : null);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Speaker\n66:77:88:99:AA:BB", list.getAdapter().getItem(0));
    }

    /**
     * Gets the adapter's device for the address and gives it a name through its shadow, since the
     * shadow device has none of its own.
     */
    private static BluetoothDevice device(BluetoothAdapter bluetooth, String address, String name) {
        BluetoothDevice device = bluetooth.getRemoteDevice(address);
        shadowOf(device).setName(name);
        return device;
    }

    /** Signs in as a new user with the HELLO set up and opens its remote through the connection choice given. */
    private RemoteActivity openRemote(HelloStandIn hello, String email, String name, String choice) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Grants location and Bluetooth permissions in advance so the remote's connection setup is
        // not held up by permission prompts.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        // Reports a connected Wi-Fi network as the active one, which the Wi-Fi connection path
        // looks for.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        hello.setUp(server.registerUser(email, "secret-9", name, "Remote"), name, "console-" + name);
        HelloMessengerFragment tab = helloTab(email, "secret-9");

        // The tile asks Play services' location settings first, which can't answer here (no Play
        // services under Robolectric): the test goes on from its callback, the connection choice.
        row(tab.fragmentHolder, "Remote");
        // Calls the resumed features fragment with the remote mode's id directly, picking up at
        // the callback named in the comment above.
        features(tab).openConnectionMode(ControlMode.REMOTE.getId());
        Dialog modes = await(ShadowDialog::getLatestDialog);
        // rowOf gives the clickable row around the matching text in the connection-mode dialog.
        rowOf(await(() -> findText(modes.getWindow().getDecorView(), choice))).performClick();
        Intent toRemote = await(() -> shadowOf(tab.requireActivity()).getNextStartedActivity());
        assertEquals(RemoteActivity.class.getName(), toRemote.getComponent().getClassName());
        remoteScreen = Robolectric.buildActivity(RemoteActivity.class, toRemote).setup();
        // Runs the main looper through half a second of posted work, so the remote's delayed
        // start-up steps have run before it is returned.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return remoteScreen.get();
    }

    /** Signs in, opens the remote and connects to the HELLO, found on the network. */
    private RemoteActivity open(HelloStandIn hello, String email, String name) throws Exception {
        RemoteActivity remote = openRemote(hello, email, name, "Connect via Wi Fi");
        found(hello, remote);
        return remote;
    }

    /** The network: the HELLO's announced service reaches the app's discovery, then resolves. */
    private static void found(HelloStandIn hello, RemoteActivity remote) throws Exception {
        NsdServiceInfo service = hello.announceRemote();
        NsdManager nsd = (NsdManager) RuntimeEnvironment.getApplication().getSystemService(Context.NSD_SERVICE);
        // Polls until at least one discovery listener is registered for the app's service type,
        // and yields that list.
        List<NsdManager.DiscoveryListener> discovering = await(() -> shadowOf(nsd).getDiscoveryListeners(NsdDiscovery.serviceType).isEmpty()
                ? null : shadowOf(nsd).getDiscoveryListeners(NsdDiscovery.serviceType));
        // The most recently registered listener receives the found service.
        discovering.get(discovering.size() - 1).onServiceFound(service);
        await(() -> shadowOf(nsd).getResolveListeners(service).isEmpty() ? null : true);
        shadowOf(nsd).getResolveListeners(service).get(0).onServiceResolved(service);
        await(() -> hello.remoteConnected && remote.getConnectionStatusDialog() != null ? findText(remote.getConnectionStatusDialog().getWindow().getDecorView(), "Connected to") : null);
    }

    /**
     * Depth-first search of the view tree; returns the first EditText in child order, or null when
     * there is none.
     */
    private static EditText editText(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = editText(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Depth-first search through nested child fragment managers. Only a resumed
     * HelloFeaturesFragment counts, so a paused copy is skipped. Returns null when no match is
     * found.
     */
    private static HelloFeaturesFragment features(Fragment parent) {
        for (Fragment child : parent.getChildFragmentManager().getFragments()) {
            if (child instanceof HelloFeaturesFragment && child.isResumed()) return (HelloFeaturesFragment) child;
            HelloFeaturesFragment found = features(child);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Sends a down and then an up event at the same point, the up 50 ms later in event time, which
     * the view handles as a tap.
     */
    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
