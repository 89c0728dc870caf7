package com.jalviria;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import hellodevice.HelloStandIn;
import stubserver.ReplacementServer;
import androidx.fragment.app.Fragment;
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
 * and the held arrows and the zoom bar turn the HELLO stand-in's camera.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraTiltTest {

    static ReplacementServer server;

    @BeforeClass
    public static void startServer() {
        server = StartApp.sharedServer();
    }

    @Before
    @After
    public void signedOut() {
        NsdDiscovery.getInstance().release();
        LogoutHelper.logout((JalviRiaApplication) RuntimeEnvironment.getApplication());
    }

    @Test
    public void heldArrowsTurnTheHellosCameraAndTheBarZoomsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        int userId = server.registerUser("hedy@cameratilttest.example.com", "secret-7", "Hedy", "Lamarr");
        HelloStandIn porch = new HelloStandIn(server, 2);
        porch.setUp(userId, "Porch", "console-t1");
        HelloMessengerFragment tab = helloTab("hedy@cameratilttest.example.com", "secret-7");

        // The tile asks Play services' location settings first (WifiSelectionActivity.checkLocationEnabled),
        // which can't answer here (no Play services under Robolectric): the test goes on from its
        // callback, which opens the connection choice.
        row(tab.fragmentHolder, "Tilt and Zoom");
        features(tab).openConnectionMode(ControlMode.CAMERA_TILT_AND_ZOOM.getId());
        Dialog modes = await(ShadowDialog::getLatestDialog);
        rowOf(await(() -> findText(modes.getWindow().getDecorView(), "Connect via Wi Fi"))).performClick();
        Intent toTilt = await(() -> shadowOf(tab.requireActivity()).getNextStartedActivity());
        assertEquals(CameraTiltActivity.class.getName(), toTilt.getComponent().getClassName());
        CameraTiltActivity tilt = (CameraTiltActivity) StartApp.start(toTilt);

        // the network: the HELLO's announced service reaches the app's discovery, then resolves
        NsdServiceInfo service = porch.announceRemote();
        NsdManager nsd = (NsdManager) app.getSystemService(Context.NSD_SERVICE);
        await(() -> shadowOf(nsd).getDiscoveryListeners(NsdDiscovery.serviceType).isEmpty() ? null : true);
        shadowOf(nsd).getDiscoveryListeners(NsdDiscovery.serviceType).get(0).onServiceFound(service);
        await(() -> shadowOf(nsd).getResolveListeners(service).isEmpty() ? null : true);
        shadowOf(nsd).getResolveListeners(service).get(0).onServiceResolved(service);
        await(() -> porch.remoteConnected ? findText(tilt.getConnectionStatusDialog().getWindow().getDecorView(), "Connected to") : null);

        press(tilt.findViewById(ViewIds2.moveCameraUp), MotionEvent.ACTION_DOWN);
        await(() -> porch.tilt >= 2 ? true : null);
        press(tilt.findViewById(ViewIds2.moveCameraUp), MotionEvent.ACTION_UP);
        press(tilt.findViewById(ViewIds2.moveCameraRight), MotionEvent.ACTION_DOWN);
        await(() -> porch.pan >= 1 ? true : null);
        press(tilt.findViewById(ViewIds2.moveCameraRight), MotionEvent.ACTION_UP);
        await(() -> porch.received.contains("CAM -1") ? true : null);
        ((SeekBar) tilt.findViewById(ViewIds2.seekBar)).setProgress(40);
        await(() -> porch.zoom == 40 ? true : null);
    }

    private static HelloFeaturesFragment features(Fragment parent) {
        for (Fragment child : parent.getChildFragmentManager().getFragments()) {
            if (child instanceof HelloFeaturesFragment && child.isResumed()) return (HelloFeaturesFragment) child;
            HelloFeaturesFragment found = features(child);
            if (found != null) return found;
        }
        return null;
    }

    private static void press(View button, int action) {
        long now = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, 10, 0));
    }
}
