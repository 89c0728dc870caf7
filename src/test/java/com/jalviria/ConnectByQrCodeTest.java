/*
 * Registers a user on the shared stub server, signs them in, and walks from the Me tab through the
 * Add People screen to the connect screen. It then reads the QR code bitmap that screen shows and
 * decodes it with ZXing. The decoded text must be JSON whose userId equals the id returned at
 * registration and whose "p" field is six digits. Each test registers its own email because the
 * server is shared with other test classes.
 */
package com.jalviria;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.jalviria.ui.ConnectQrCodeActivity;
import com.jalviria.ui.InviteNetworkActivity;
import com.jalviria.ui.main.MainActivity;

import java.util.Collections;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubserver.ReplacementServer;

import static com.jalviria.StartAndSignInTest.await;
import static com.jalviria.StartAndSignInTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Me tab's "Invite network" row opens the Add People screen; its QR code option opens the connect screen, whose
 * first tab shows the user's own profile code (user id and one-time code).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ConnectByQrCodeTest {

    /**
     * Set once before the tests from the shared stub server; registerUser on it returns the id
     * that the decoded code is later compared against.
     */
    static ReplacementServer server;

    @BeforeClass
    public static void startServer() {
        server = StartApp.sharedServer();
    }

    @Test
    public void inviteNetworkQrCodeOptionShowsTheUsersOwnCode() throws Exception {
        int userId = server.registerUser("katherine@example.com", "secret-2", "Katherine", "Johnson");
        MainActivity main = signIn("katherine@example.com", "secret-2");
        // Index 4 is the Me tab; the invite row is awaited because the page may not have inflated
        // its views when the tab is selected.
        main.viewPager.setCurrentItem(4);
        await(() -> main.<android.view.View>findViewById(R.id.tvInviteNetwork)).performClick();

        // Robolectric records started activities instead of launching them, so the intent the
        // click produced is taken from the shadow and started by hand.
        InviteNetworkActivity invite = (InviteNetworkActivity) StartApp.start(shadowOf(main).getNextStartedActivity());
        assertEquals("Add People", invite.getSupportActionBar().getTitle().toString());
        invite.findViewById(R.id.tvQrCode).performClick();
        Intent toQr = shadowOf(invite).getNextStartedActivity();
        assertEquals(ConnectQrCodeActivity.class.getName(), toQr.getComponent().getClassName());
        ConnectQrCodeActivity qr = (ConnectQrCodeActivity) StartApp.start(toQr);
        assertEquals("Profile Code", qr.getSupportActionBar().getTitle().toString());

        // The lambda yields null until the ImageView exists and holds a BitmapDrawable, so any
        // other drawable keeps the wait going until the generated code is set.
        Bitmap code = await(() -> {
            ImageView image = qr.findViewById(R.id.qrCodeImageView);
            return image != null && image.getDrawable() instanceof BitmapDrawable
                    ? ((BitmapDrawable) image.getDrawable()).getBitmap() : null;
        });
        // Pixels are copied as ARGB ints with a row stride equal to the width, the layout
        // RGBLuminanceSource reads.
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        // PURE_BARCODE declares the image holds only an unrotated code, so the reader skips
        // locating it; decode throws if no code is found, failing the test.
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels))),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
        JsonObject content = JsonParser.parseString(text).getAsJsonObject();
        assertEquals(userId, content.get("userId").getAsInt());
        // The whole decoded text is the failure message so a mismatch shows the payload; the
        // pattern requires exactly six digits.
        assertTrue(text, content.get("p").getAsString().matches("\\d{6}"));
    }
}
