/*
 * Tests the connect screen's QR scanner by calling its result callback with barcode results built
 * in code. The fragment in the screen's container receives JSON payloads through scan. The user's
 * own id must bring a toast. Another user's id must open a chat whose id matches the server's
 * conversation. A browser session id must deliver a token to a socket.io client standing in for
 * the web page. Each user is registered on the shared server, and the session is signed out around
 * each test.
 */
package com.jalviria;

import android.content.Intent;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.jalviria.application.JalviRiaApplication;
import com.jalviria.ui.ConnectQrCodeActivity;
import com.jalviria.ui.conversation.ChatWindowActivity;
import com.jalviria.ui.main.MainActivity;
import com.jalviria.ui.main.hello.register.ScanCodeFragment;
import com.journeyapps.barcodescanner.BarcodeResult;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import io.socket.client.Socket;
import stubserver.ReplacementServer;
import unnamed.LogoutHelper;

import static com.jalviria.PushNotificationTest.call;
import static com.jalviria.StartAndSignInTest.await;
import static com.jalviria.StartAndSignInTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The connect screen's scanner, handed codes as its barcode view would: the user's own code
 * (a toast), another user's code (their chat opens), and a web session's code (the browser waiting
 * on its socket is signed in as the user).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanQrCodeTest {

    static ReplacementServer server;

    @BeforeClass
    public static void startServer() {
        server = StartApp.sharedServer();
    }

    @Before
    @After
    public void signOut() {
        LogoutHelper.logout((JalviRiaApplication) RuntimeEnvironment.getApplication());
    }

    /**
     * Starts the connect-QR activity from the main activity and returns the scanner fragment held
     * in its container.
     */
    static ScanCodeFragment scanner(MainActivity main) {
        ConnectQrCodeActivity qr = (ConnectQrCodeActivity) StartApp.start(ConnectQrCodeActivity.createIntent(main, 1));
        return (ScanCodeFragment) qr.getSupportFragmentManager().findFragmentById(R.id.connectQrContainer);
    }

    /**
     * Wraps the text in a QR_CODE result with no raw bytes, points or source image, and hands it
     * to the fragment's barcode callback.
     */
    static void scan(ScanCodeFragment scanner, String text) {
        scanner.barcodeResult(new BarcodeResult(new Result(text, null, null, BarcodeFormat.QR_CODE), null));
    }

    @Test
    public void scannedCodesShowTheOwnCodeOpenAChatAndSignInAWebSession() throws Exception {
        int ivy = server.registerUser("ivy@scanqrcode.example.com", "secret-i", "Ivy", "Chen");
        int jack = server.registerUser("jack@scanqrcode.example.com", "secret-j", "Jack", "Wood");
        MainActivity main = signIn("ivy@scanqrcode.example.com", "secret-i");

        ScanCodeFragment scanner = scanner(main);
        // A payload carrying the signed-in user's own id must bring up a toast and no chat.
        scan(scanner, "{\"userId\":" + ivy + ",\"p\":\"123456\"}");
        assertEquals("It's your HELLO Messenger QR code", ShadowToast.getTextOfLatestToast());

        scan(scanner, "{\"userId\":" + jack + ",\"p\":\"654321\"}");
        Intent chat = await(() -> shadowOf(scanner.requireActivity()).getNextStartedActivity());
        assertEquals(ChatWindowActivity.class.getName(), chat.getComponent().getClassName());
        // The other user reads the one-to-one conversation from the server; its id must equal the
        // one passed to the chat screen.
        String jackToken = server.accessToken("jack@scanqrcode.example.com", "secret-j");
        String conversation = call(jackToken, "GET", "v1/conversations/types/0/object-types/0/objects/" + ivy, null)
                .getAsJsonObject("conversation").get("id").getAsString();
        assertEquals(conversation, chat.getStringExtra(ChatWindowActivity.EXTRA_CONVERSATION_ID));
        assertTrue(scanner.requireActivity().isFinishing());

        // A browser's login page waits on its socket and shows its session id as a QR code.
        Socket browser = StartApp.socket(server.baseUrl());
        AtomicReference<String> webToken = new AtomicReference<>();
        // The latch holds the test until the socket has connected, so browser.id() holds the
        // session id that goes into the payload.
        CountDownLatch connected = new CountDownLatch(1);
        browser.on(Socket.EVENT_CONNECT, args -> connected.countDown());
        // Stores the token field of the login event's first argument; await below polls for it.
        browser.on("client.loginWithQRCode", args -> webToken.set(((org.json.JSONObject) args[0]).optString("token")));
        browser.connect();
        try {
            assertTrue(connected.await(10, TimeUnit.SECONDS));
            // A new scanner screen is opened, since the first one finished after opening the chat.
            scan(scanner(main), "{\"sessionId\":\"" + browser.id() + "\"}");
            String token = await(webToken::get);
            // The browser's token is Ivy's: her conversation with Jack is hers to read.
            call(token, "GET", "v1/conversations/" + conversation, null);
        } finally {
            // Disconnects the socket even if the wait or the call fails.
            browser.disconnect();
        }
    }
}
