package com.jalviria;

import android.content.Intent;

import com.jalviria.application.JalviRiaApplication;
import com.jalviria.ui.main.hello.HelloMessengerFragment;
import com.jalviria.ui.main.hello.alexa.AlexaSplashScreenActivity;
import com.jalviria.ui.main.hello.alexa.AlexaThingsToTryActivity;
import com.jalviria.ui.main.hello.otherOptions.DeviceLogsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import hellodevice.HelloStandIn;
import stubserver.ReplacementServer;
import unnamed.LogoutHelper;

import static com.jalviria.HelloTabTest.helloTab;
import static com.jalviria.HelloTabTest.row;
import static com.jalviria.StartAndSignInTest.await;
import static com.jalviria.StartAndSignInTest.findText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The feature grid of a HELLO's page: Motion Detect turns motion detection on on the HELLO, and
 * the Activity Log lists it under the user's name; Amazon Alexa signs in with Amazon and links the
 * HELLO, and signs it out again.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HelloFeaturesTest {

    static ReplacementServer server;

    @BeforeClass
    public static void startServer() {
        server = StartApp.sharedServer();
    }

    @Before
    @After
    public void signedOut() {
        LogoutHelper.logout((JalviRiaApplication) RuntimeEnvironment.getApplication());
    }

    @Test
    public void motionDetectionIsTurnedOnAndShowsInTheActivityLog() throws Exception {
        int userId = server.registerUser("radia@hello.example", "secret-5", "Radia", "Perlman");
        HelloStandIn hall = new HelloStandIn(server, 2);
        hall.setUp(userId, "Hall", "console-3");
        HelloMessengerFragment tab = helloTab("radia@hello.example", "secret-5");

        row(tab.fragmentHolder, "Motion Detect").performClick();
        await(() -> hall.received.contains("helloDevice.startMotionDetection") ? true : null);

        row(tab.fragmentHolder, "Activity Log").performClick();
        Intent toLog = await(() -> shadowOf(tab.requireActivity()).getNextStartedActivity());
        assertEquals(DeviceLogsActivity.class.getName(), toLog.getComponent().getClassName());
        DeviceLogsActivity log = (DeviceLogsActivity) StartApp.start(toLog);
        // Each text is waited for anywhere in the window, since the log may fill after the screen
        // is built.
        await(() -> findText(log.getWindow().getDecorView(), "Turned motion detection on"));
        await(() -> findText(log.getWindow().getDecorView(), "Radia Perlman"));

        // Set only around the Alexa steps and cleared in finally, so the value cannot leak into
        // later tests in this JVM.
        System.setProperty("stubs.signin.amazon", "radia@amazon.example");
        try {
            row(tab.fragmentHolder, "Amazon Alexa").performClick();
            AlexaSplashScreenActivity alexa = (AlexaSplashScreenActivity) StartApp.start(await(() -> shadowOf(tab.requireActivity()).getNextStartedActivity()));
            alexa.findViewById(R.id.loginWithAmazon).performClick();
            Intent toThings = await(() -> shadowOf(alexa).getNextStartedActivity());
            assertEquals(AlexaThingsToTryActivity.class.getName(), toThings.getComponent().getClassName());
            // Only the last received event counts, and it is matched by prefix. So setupAlexa must
            // be the newest thing the HELLO got.
            await(() -> hall.received.get(hall.received.size() - 1).startsWith("helloDevice.setupAlexa") ? true : null);
            StartApp.start(toThings).findViewById(R.id.logoutFromAlexa).performClick();
            // Pressing the logout button must produce the newest event.
            await(() -> hall.received.get(hall.received.size() - 1).startsWith("helloDevice.logOutFromAlexa") ? true : null);
        } finally {
            System.clearProperty("stubs.signin.amazon");
        }
    }
}
