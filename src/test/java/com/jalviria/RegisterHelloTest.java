package com.jalviria;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.jalviria.application.JalviRiaApplication;
import com.jalviria.ui.main.hello.HelloMessengerFragment;
import com.jalviria.ui.main.hello.register.RegisterTvDeviceActivity;
import com.jalviria.ui.qr.AdvancedConfigurationActivity;
import com.jalviria.ui.qr.RegisterHelloQrCodeActivity;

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
import static com.jalviria.StartAndSignInTest.await;
import static com.jalviria.StartAndSignInTest.findText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Setting up a HELLO from the empty HELLO tab: name it, walk the advanced configuration wizard,
 * and hold the registration code up to the HELLO's camera; the HELLO joins the account and the
 * set-up screens close.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RegisterHelloTest {

    static ReplacementServer server;

    @BeforeClass
    public static void startServer() {
        server = StartApp.sharedServer();
    }

    /**
     * Runs both before and after each test, so every test starts and ends signed out.
     */
    @Before
    @After
    public void signedOut() {
        LogoutHelper.logout((JalviRiaApplication) RuntimeEnvironment.getApplication());
    }

    @Test
    public void aHelloSetUpFromItsCodeJoinsTheAccount() throws Exception {
        server.registerUser("mary@hello.example", "secret-4", "Mary", "Jackson");
        HelloMessengerFragment tab = helloTab("mary@hello.example", "secret-4");
        tab.getView().findViewById(R.id.idLearnAboutHELLO).performClick();

        // getNextStartedActivity hands back the intent the click fired, and StartApp.start turns
        // it into the running activity.
        RegisterTvDeviceActivity setup = (RegisterTvDeviceActivity) StartApp.start(shadowOf(tab.requireActivity()).getNextStartedActivity());
        setup.fragment.deviceNameET.setText("Study");
        setup.findViewById(R.id.AdvancedConfigTitle).performClick();
        AdvancedConfigurationActivity wizard = (AdvancedConfigurationActivity) StartApp.start(shadowOf(setup).getNextStartedActivity());
        // Three Next clicks walk the wizard to its end; only after the last does it start the QR
        // screen, which the next lines check.
        for (int step = 0; step < 3; step++) {
            shadowOf(wizard).clickMenuItem(R.id.action_next);
            await(() -> true);
        }
        Intent toCode = shadowOf(wizard).getNextStartedActivity();
        assertEquals(RegisterHelloQrCodeActivity.class.getName(), toCode.getComponent().getClassName());
        RegisterHelloQrCodeActivity code = (RegisterHelloQrCodeActivity) StartApp.start(toCode);

        // The lambda yields null until the image view holds a bitmap drawable, so the wait lasts
        // until the code is drawn.
        Bitmap shown = await(() -> {
            ImageView image = code.findViewById(R.id.qrCodeImageView);
            return image != null && image.getDrawable() instanceof BitmapDrawable
                    ? ((BitmapDrawable) image.getDrawable()).getBitmap() : null;
        });
        // getPixels copies the whole bitmap row by row with a stride of its width, so a 300 by 300
        // code fills 90000 ARGB ints.
        int[] pixels = new int[shown.getWidth() * shown.getHeight()];
        shown.getPixels(pixels, 0, shown.getWidth(), 0, 0, shown.getWidth(), shown.getHeight());
        HelloStandIn study = new HelloStandIn(server, 2);
        study.scan(shown.getWidth(), shown.getHeight(), pixels);
        assertEquals("Study", study.name);

        // Both the code screen and the set-up screen must be closing before the tab is checked.
        await(() -> code.isFinishing() && setup.isFinishing() ? true : null);
        await(() -> tab.fragmentHolder.getVisibility() == View.VISIBLE ? findText(tab.fragmentHolder, "Study") : null);
    }
}
