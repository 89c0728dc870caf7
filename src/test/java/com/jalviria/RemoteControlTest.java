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

import com.jalviria.application.JalviRiaApplication;
import com.jalviria.ui.main.hello.HelloMessengerFragment;
import com.jalviria.ui.main.hello.remoteControl.RemoteActivity;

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

import androidx.fragment.app.Fragment;
import hellodevice.HelloStandIn;
import stubserver.ReplacementServer;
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
 * The remote control of a HELLO's page: over Wi-Fi the app finds the HELLO's remote service and
 * connects; the D-pad's up arrow and the home button reach the HELLO stand-in as their key codes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RemoteControlTest {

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
    public void keysPressedOnTheRemoteReachTheHello() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        int userId = server.registerUser("grace@remotecontroltest.example.com", "secret-9", "Grace", "Hopper");
        HelloStandIn den = new HelloStandIn(server, 2);
        den.setUp(userId, "Den", "console-r1");
        HelloMessengerFragment tab = helloTab("grace@remotecontroltest.example.com", "secret-9");

        // The tile asks Play services' location settings first, which can't answer here (no Play
        // services under Robolectric): the test goes on from its callback, the connection choice.
        row(tab.fragmentHolder, "Remote");
        features(tab).openConnectionMode(ControlMode.REMOTE.getId());
        Dialog modes = await(ShadowDialog::getLatestDialog);
        rowOf(await(() -> findText(modes.getWindow().getDecorView(), "Connect via Wi Fi"))).performClick();
        Intent toRemote = await(() -> shadowOf(tab.requireActivity()).getNextStartedActivity());
        assertEquals(RemoteActivity.class.getName(), toRemote.getComponent().getClassName());
        RemoteActivity remote = (RemoteActivity) StartApp.start(toRemote);

        // the network: the HELLO's announced service reaches the app's discovery, then resolves
        NsdServiceInfo service = den.announceRemote();
        NsdManager nsd = (NsdManager) app.getSystemService(Context.NSD_SERVICE);
        await(() -> shadowOf(nsd).getDiscoveryListeners(NsdDiscovery.serviceType).isEmpty() ? null : true);
        shadowOf(nsd).getDiscoveryListeners(NsdDiscovery.serviceType).get(0).onServiceFound(service);
        await(() -> shadowOf(nsd).getResolveListeners(service).isEmpty() ? null : true);
        shadowOf(nsd).getResolveListeners(service).get(0).onServiceResolved(service);
        await(() -> den.remoteConnected ? findText(remote.getConnectionStatusDialog().getWindow().getDecorView(), "Connected to") : null);

        View dpad = await(() -> {
            View found = remote.findViewById(ViewIds2.remoteButtons);
            return found != null && found.getWidth() > 0 ? found : null;
        });
        tap(dpad, dpad.getWidth() / 2f, dpad.getHeight() / 8f);
        await(() -> den.received.contains("BTN 19") ? true : null);
        remote.findViewById(ViewIds2.btnHome).performClick();
        await(() -> den.received.contains("BTN 3") ? true : null);
        remote.finish();
    }

    private static HelloFeaturesFragment features(Fragment parent) {
        for (Fragment child : parent.getChildFragmentManager().getFragments()) {
            if (child instanceof HelloFeaturesFragment && child.isResumed()) return (HelloFeaturesFragment) child;
            HelloFeaturesFragment found = features(child);
            if (found != null) return found;
        }
        return null;
    }

    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
