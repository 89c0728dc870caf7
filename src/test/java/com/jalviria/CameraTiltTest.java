/*
 * Signs a registered user in against a shared replacement server and opens the Tilt and Zoom
 * screen for a HELLO device modelled by HelloStandIn. It then checks that held arrow buttons and
 * the zoom bar arrive at that device as tilt, pan and zoom changes. The Wi-Fi test hands the
 * device's announced service to the app's NSD discovery and resolve listeners. The Bluetooth test
 * builds a scan advertisement and wraps the app's GATT callback so each write reaches the device
 * first. Each step polls with await until the device or the status dialog reaches the state
 * expected. The static tiltScreen controller, NSD discovery and the login are reset around every
 * test.
 */
package com.jalviria;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.jalviria.application.JalviRiaApplication;
import com.jalviria.ui.main.hello.HelloMessengerFragment;
import com.jalviria.ui.main.hello.remoteControl.CameraTiltActivity;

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
import org.robolectric.shadows.ShadowBluetoothLeScanner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.UUID;

import hellodevice.HelloStandIn;
import stubserver.ReplacementServer;
import androidx.fragment.app.Fragment;
import unnamed.ActiveDeviceTracker;
import unnamed.BleManager;
import unnamed.ControlMode;
import unnamed.HelloFeaturesFragment;
import unnamed.LogoutHelper;
import unnamed.NsdDiscovery;
import unnamed.ViewIds2;

import static com.jalviria.ChatAndContactsTest.rowOf;
import static com.jalviria.HelloTabTest.helloTab;
import static com.jalviria.HelloTabTest.row;
import static com.jalviria.StartAndSignInTest.await;
import static com.jalviria.StartAndSignInTest.findText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Tilt and Zoom on a HELLO's page: over Wi-Fi the app finds the HELLO's remote service, connects,
 * and the held arrows and the zoom bar turn the HELLO stand-in's camera; over Bluetooth LE the app
 * finds the HELLO's advertisement, connects to its GATT service, and the held arrow tilts it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraTiltTest {

    /**
     * One server for the class, taken from StartApp so it is shared with other test classes; each
     * test registers its own user under a distinct email.
     */
    static ReplacementServer server;

    @BeforeClass
    public static void startServer() {
        server = StartApp.sharedServer();
    }

    /**
     * Runs both before and after each test: releasing discovery drops listeners an earlier test
     * left on the NSD singleton, and logging out makes open() start from the sign-in.
     */
    @Before
    @After
    public void signedOut() {
        NsdDiscovery.getInstance().release();
        LogoutHelper.logout((JalviRiaApplication) RuntimeEnvironment.getApplication());
    }

    /** The camera screen of the test, closed after it (it listens on the app's event bus until destroyed). */
    static ActivityController<CameraTiltActivity> tiltScreen;

    @After
    public void tiltClosed() {
        // Tear-down goes through pause and stop before destroy; resetting to null means a later
        // test that fails before open() does not destroy this controller twice.
        if (tiltScreen != null) tiltScreen.pause().stop().destroy();
        tiltScreen = null;
    }

    @Test
    public void heldArrowsTurnTheHellosCameraAndTheBarZoomsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Reports a connected, available Wi-Fi network (type TYPE_WIFI, subtype 0), so the app
        // sees Wi-Fi as the active link.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        int userId = server.registerUser("hedy@cameratilttest.example.com", "secret-7", "Hedy", "Lamarr");
        HelloStandIn porch = new HelloStandIn(server, 2);
        porch.setUp(userId, "Porch", "console-t1");
        CameraTiltActivity tilt = open("hedy@cameratilttest.example.com", "secret-7", "Connect via Wi Fi");

        // the network: the HELLO's announced service reaches the app's discovery, then resolves
        NsdServiceInfo service = porch.announceRemote();
        NsdManager nsd = (NsdManager) app.getSystemService(Context.NSD_SERVICE);
        // Discovery starts asynchronously, so the test waits until a listener is registered for
        // the service type, gives the found service to the first one, then repeats the
        // wait-and-call for resolving.
        await(() -> shadowOf(nsd).getDiscoveryListeners(NsdDiscovery.serviceType).isEmpty() ? null : true);
        shadowOf(nsd).getDiscoveryListeners(NsdDiscovery.serviceType).get(0).onServiceFound(service);
        await(() -> shadowOf(nsd).getResolveListeners(service).isEmpty() ? null : true);
        shadowOf(nsd).getResolveListeners(service).get(0).onServiceResolved(service);
        // Connected only when both sides agree: the device reports a remote connection, and the
        // status dialog exists and shows "Connected to"; await keeps polling while the lambda
        // returns null.
        await(() -> porch.remoteConnected && tilt.getConnectionStatusDialog() != null ? findText(tilt.getConnectionStatusDialog().getWindow().getDecorView(), "Connected to") : null);

        // Holding the up arrow must yield at least two tilt steps before the release, so movement
        // repeats while held and is not a single step per press.
        press(tilt.findViewById(ViewIds2.moveCameraUp), MotionEvent.ACTION_DOWN);
        await(() -> porch.tilt >= 2 ? true : null);
        press(tilt.findViewById(ViewIds2.moveCameraUp), MotionEvent.ACTION_UP);
        press(tilt.findViewById(ViewIds2.moveCameraRight), MotionEvent.ACTION_DOWN);
        await(() -> porch.pan >= 1 ? true : null);
        press(tilt.findViewById(ViewIds2.moveCameraRight), MotionEvent.ACTION_UP);
        // After both releases, the command text "CAM -1" must be among what the device received.
        await(() -> porch.received.contains("CAM -1") ? true : null);
        ((SeekBar) tilt.findViewById(ViewIds2.seekBar)).setProgress(40);
        await(() -> porch.zoom == 40 ? true : null);
    }

    @Test
    public void overBluetoothTheHeldArrowTiltsTheHellosCamera() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Besides location, the scan and connect permissions are granted; no network state is set
        // here, since the link comes from overBluetooth.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        int userId = server.registerUser("lynn@cameratilttest.example.com", "secret-8", "Lynn", "Conway");
        HelloStandIn attic = new HelloStandIn(server, 2);
        attic.setUp(userId, "Attic", "console-t2");
        CameraTiltActivity tilt = open("lynn@cameratilttest.example.com", "secret-8", "Connect via Bluetooth");

        overBluetooth(attic, tilt.getHelloController());
        await(() -> attic.remoteConnected && tilt.getConnectionStatusDialog() != null ? findText(tilt.getConnectionStatusDialog().getWindow().getDecorView(), "Connected to") : null);

        press(tilt.findViewById(ViewIds2.moveCameraDown), MotionEvent.ACTION_DOWN);
        // The down arrow moves tilt the other way: at least two steps below zero (tilt <= -2).
        await(() -> attic.tilt <= -2 ? true : null);
        press(tilt.findViewById(ViewIds2.moveCameraDown), MotionEvent.ACTION_UP);
        await(() -> attic.received.contains("CAM -1") ? true : null);
        // The Bluetooth link is one per process and outlives this activity, so it is disconnected
        // through the controller before tear-down.
        tilt.getHelloController().disconnect();
    }

    /**
     * The radio: the HELLO's advertisement reaches the app's scan; its GATT service takes the writes.
     * The app's Bluetooth LE link is one per process and keeps the adapter it met first, while
     * Robolectric gives each test a new default adapter: the scan is looked for on the link's own.
     */
    static void overBluetooth(HelloStandIn hello, ActiveDeviceTracker tracker) throws Exception {
        // Reads the private adapter held by the tracker's command sender, because the scan runs on
        // that adapter and not on the test's default one.
        Field held = BleManager.class.getDeclaredField("bluetoothAdapter");
        held.setAccessible(true);
        BluetoothAdapter adapter = (BluetoothAdapter) held.get(tracker.getCommandSender());
        ShadowBluetoothLeScanner scanner = shadowOf(adapter.getBluetoothLeScanner());
        await(() -> scanner.getScanCallbacks().isEmpty() ? null : true);
        UUID serviceUuid = BleManager.Companion.getServiceUuid();
        byte[] data = hello.bleAdvertisement();
        // Builds one advertising structure: a length byte, type 0x21, 16 UUID bytes, then the
        // data. The length counts the type, UUID and data bytes, so 4 data bytes give a 22-byte
        // buffer with length byte 21. The UUID's low half is written before its high half, each
        // little-endian, which reverses all 16 bytes.
        ByteBuffer record = ByteBuffer.allocate(2 + 16 + data.length).order(ByteOrder.LITTLE_ENDIAN);
        record.put((byte) (1 + 16 + data.length)).put((byte) 0x21) // service data, 128-bit UUID
                .putLong(serviceUuid.getLeastSignificantBits()).putLong(serviceUuid.getMostSignificantBits()).put(data);
        // A fixed address makes getRemoteDevice return the same device each time, so its shadow is
        // where the app's GATT connection shows up.
        BluetoothDevice device = adapter.getRemoteDevice("00:11:22:33:44:55");
        // RSSI -40 and timestamp 0; every scan callback the app registered gets this result as a
        // match.
        ScanResult found = new ScanResult(device, ScanRecord.parseFromBytes(record.array()), -40, 0);
        for (ScanCallback callback : scanner.getScanCallbacks()) {
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, found);
        }
        // Waits until the app has called connectGatt on the found device and takes its first GATT.
        BluetoothGatt gatt = await(() -> shadowOf(device).getBluetoothGatts().isEmpty() ? null : shadowOf(device).getBluetoothGatts().get(0));
        BluetoothGattService service = new BluetoothGattService(serviceUuid, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic remote = new BluetoothGattCharacteristic(BleManager.Companion.getCharacteristicUuid(),
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_WRITE);
        service.addCharacteristic(remote);
        // Registering the service as discoverable and allowing notification on the characteristic
        // lets the app's service discovery find it and its notification setup succeed.
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(gatt).allowCharacteristicNotification(remote);
        // Keeps the app's callback and installs a wrapper: connection and discovery events pass
        // through unchanged, while writes are routed to the device.
        BluetoothGattCallback appSide = shadowOf(gatt).getGattCallback();
        shadowOf(gatt).setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int state) {
                appSide.onConnectionStateChange(g, status, state);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                appSide.onServicesDiscovered(g, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic written, int status) {
                // The device handles the write before the app hears it completed; a non-null reply
                // is put in the characteristic and delivered as a change, as a notification would
                // be.
                String reply = hello.bleWrite(written.getValue());
                appSide.onCharacteristicWrite(g, written, status);
                if (reply != null) {
                    remote.setValue(reply);
                    appSide.onCharacteristicChanged(g, remote);
                }
            }
        });
        // The connected state, sent last, starts the app's chain through the wrapper with every
        // piece already in place.
        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
    }

    /** Signs in, and on the HELLO's page opens Tilt and Zoom through the connection choice given. */
    private static CameraTiltActivity open(String email, String password, String choice) throws Exception {
        HelloMessengerFragment tab = helloTab(email, password);

        // The tile asks Play services' location settings first (WifiSelectionActivity.checkLocationEnabled),
        // which can't answer here (no Play services under Robolectric): the test goes on from its
        // callback, which opens the connection choice.
        row(tab.fragmentHolder, "Tilt and Zoom");
        // Calls the resumed features fragment with the Tilt and Zoom mode id, as the tile's
        // location callback would, which opens the connection choice.
        features(tab).openConnectionMode(ControlMode.CAMERA_TILT_AND_ZOOM.getId());
        // The latest dialog is the choice list; the row holding the given text is clicked.
        Dialog modes = await(ShadowDialog::getLatestDialog);
        rowOf(await(() -> findText(modes.getWindow().getDecorView(), choice))).performClick();
        // The screen is built from the intent the fragment started, so its extras reach
        // CameraTiltActivity; it is kept in tiltScreen for tear-down.
        Intent toTilt = await(() -> shadowOf(tab.requireActivity()).getNextStartedActivity());
        assertEquals(CameraTiltActivity.class.getName(), toTilt.getComponent().getClassName());
        tiltScreen = Robolectric.buildActivity(CameraTiltActivity.class, toTilt).setup();
        // Advances the main looper by 500 ms of simulated time so delayed start-up work on the
        // screen runs before it is used.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return tiltScreen.get();
    }

    /**
     * Depth-first search through child fragment managers; a match that is not resumed is skipped
     * but its children are still searched, and null comes back when no resumed one exists.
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
     * Same as CameraTest's touch: one event at (10, 10) stamped with the current uptime, so a down
     * stays held until a matching up is sent.
     */
    private static void press(View button, int action) {
        long now = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, 10, 0));
    }
}
