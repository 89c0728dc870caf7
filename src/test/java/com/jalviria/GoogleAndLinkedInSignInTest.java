/*
 * Drives the entry screen's two social sign-in buttons under Robolectric and checks that each one
 * ends on MainActivity showing the account's name. Each test clicks a button and feeds the app the
 * answer it would get back: an activity result for Google, or a redirect URL passed straight to
 * the dialog's WebViewClient for LinkedIn. It then waits for the next started activity and hands
 * it to showsMainAs. The shared server from StartApp is set once per class in a static field.
 */
package com.jalviria;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.webkit.WebView;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;
import com.jalviria.ui.main.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;

import stubserver.ReplacementServer;
import unnamed.LinkedInAuthDialog;

import static com.jalviria.StartAndSignInTest.await;
import static com.jalviria.StartAndSignInTest.findText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Google and LinkedIn sign-in from the entry screen: the test answers as the sign-in services would (Play services'
 * sign-in result with an ID token; LinkedIn's redirect with a code, exchanged at LinkedIn's stand-in), then the app's
 * own code signs in with the identity server's grant and opens MainActivity as that account.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GoogleAndLinkedInSignInTest {

    static ReplacementServer server;

    @BeforeClass
    public static void startServer() {
        server = StartApp.sharedServer();
    }

    /**
     * Encodes to URL-safe Base64 with no padding and no line breaks, the base64url form of JWT
     * segments. For example, a 1-byte input gives 2 characters rather than 4 ending in "==".
     */
    static String base64(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }

    static void showsMainAs(Intent toMain, String name) throws Exception {
        // Fails first if the app started anything other than MainActivity, before the activity is
        // built from the intent.
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        MainActivity main = (MainActivity) StartApp.start(toMain);
        // Page 4 of the pager is where the signed-in account's name is looked for. await keeps
        // polling findText until that text is present.
        main.viewPager.setCurrentItem(4);
        await(() -> findText(main.getWindow().getDecorView(), name));
    }

    @Test
    public void googleSignInWithPlayServicesAnswerLandsOnMain() throws Exception {
        Activity entry = StartApp.launch();
        entry.findViewById(R.id.google).performClick();
        Intent signInScreen = shadowOf(entry).getNextStartedActivityForResult().intent;
        // The for-result launch is also queued as a plain started activity. Draining it here means
        // the later await sees only the activity started after sign-in.
        shadowOf(entry).getNextStartedActivity();

        // A header.payload.signature string built with base64(). The name in its payload is the
        // one showsMainAs later expects on screen.
        String idToken = base64("{\"alg\":\"RS256\"}") + "." + base64("{\"email\":\"barbara@google.example\",\"name\":\"Barbara Liskov\"}") + ".signature";
        // The account is built from a JSON string through the library's zaa method, carrying the
        // same ID token, email and display name.
        GoogleSignInAccount account = GoogleSignInAccount.zaa("{\"id\":\"4711\",\"tokenId\":\"" + idToken + "\","
                + "\"email\":\"barbara@google.example\",\"displayName\":\"Barbara Liskov\",\"expirationTime\":4102444800,"
                + "\"obfuscatedIdentifier\":\"4711\",\"grantedScopes\":[\"email\"]}");
        // The extras are keyed as a Play services sign-in result carries them, with a success
        // status. They are answered with RESULT_OK against the exact intent taken above.
        Intent answer = new Intent().putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS);
        shadowOf(entry).receiveResult(signInScreen, Activity.RESULT_OK, answer);

        // Sign-in with the server happens asynchronously, so await polls until the entry activity
        // has started its next activity.
        showsMainAs(await(() -> shadowOf(entry).getNextStartedActivity()), "Barbara Liskov");
    }

    @Test
    public void linkedInSignInWithTheRedirectsCodeLandsOnMain() throws Exception {
        Activity entry = StartApp.launch();
        entry.findViewById(R.id.linkedin).performClick();
        // The dialog shows only after the click's work runs, so await polls Robolectric's shown
        // dialogs until one is a LinkedInAuthDialog.
        Dialog dialog = await(() -> ShadowDialog.getShownDialogs().stream().filter(shown -> shown instanceof LinkedInAuthDialog)
                .findFirst().orElse(null));
        WebView page = dialog.findViewById(R.id.webkitWebView1);
        // The redirect is the dialog's base URL plus code and state query parameters. The code is
        // the Base64 of the email and name joined by a newline, then URI-encoded. That name must
        // match the one checked below.
        String redirect = LinkedInAuthDialog.getBaseUrl() + "?code=" + Uri.encode(base64("tim@linkedin.example\nTim Berners-Lee")) + "&state=YOUR_STATE";
        // Calling the WebViewClient directly plays the redirect as if the WebView had navigated
        // there, without loading any page.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, redirect);

        showsMainAs(await(() -> shadowOf(entry).getNextStartedActivity()), "Tim Berners-Lee");
    }
}
