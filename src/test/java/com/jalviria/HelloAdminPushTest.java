/*
 * Checks that a HELLO owner adding the signed-in user as an admin, by emitting
 * helloDevice.insertUsers on her own socket, makes a notification appear on the user's phone. The
 * owner is a CallsTest peer, the user signs in through the app, and the test finds the
 * notification by its title, which is the owner's full name.
 */
package com.jalviria;

import android.app.Notification;

import com.jalviria.application.JalviRiaApplication;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import hellodevice.HelloStandIn;
import io.socket.client.Socket;
import stubserver.ReplacementServer;
import unnamed.LogoutHelper;
import unnamed.SessionPreferences;

import static com.jalviria.PushNotificationTest.notificationTitled;
import static com.jalviria.StartAndSignInTest.await;
import static com.jalviria.StartAndSignInTest.signIn;
import static org.junit.Assert.assertEquals;

/** A HELLO's owner makes the user one of its admins: the server's HelloAdmin push is notified on the user's phone. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HelloAdminPushTest {

    static ReplacementServer server;
    CallsTest peers;

    @BeforeClass
    public static void startServer() {
        server = StartApp.sharedServer();
        // Runs once before any test, because the test builds a CallsTest peer.
        CallsTest.startServer();
    }

    @Before
    @After
    public void signOut() {
        if (peers != null) {
            for (Socket socket : peers.sockets) socket.close();
        }
        LogoutHelper.logout((JalviRiaApplication) RuntimeEnvironment.getApplication());
    }

    @Test
    public void beingMadeAHelloAdminIsNotified() throws Exception {
        peers = new CallsTest();
        CallsTest.Peer ines = peers.new Peer("ines@helloadminpushtest.example.com", "secret-i", "Ines", "Ortega");
        int juan = server.registerUser("juan@helloadminpushtest.example.com", "secret-j", "Juan", "Ruiz");
        int hall = new HelloStandIn(server, 2).setUp(ines.id, "Hall", "console-hall");
        signIn("juan@helloadminpushtest.example.com", "secret-j");
        // Holds Ines back until the app has a non-empty FCM token, which is the channel the
        // expected notification arrives by.
        await(() -> SessionPreferences.getFcmToken().isEmpty() ? null : true);

        // Ines shares her HELLO with Juan from her own phone.
        ines.emit("helloDevice.insertUsers", new JSONObject().put("helloDeviceId", hall)
                .put("users", new JSONArray().put(new JSONObject().put("id", juan).put("blockedFeatures", new JSONArray()))));
        Notification told = await(() -> notificationTitled("Ines Ortega"));
        // The body names the HELLO, Hall, as it was set up above.
        assertEquals("made you an admin of Hall", told.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }
}
