/*
 * Exercises the app while it is in the background, opens the store link, and runs overlapping
 * token refreshes, all against the shared server. Each test starts and ends logged out through
 * signOut. The presence test first makes two users contacts through the REST requests endpoint. It
 * then connects and authorizes the contact's socket, signs the other user in, and declines an
 * incoming call. Finally it drives the process lifecycle and an RxJava TestScheduler through
 * twenty virtual minutes in the background and back to the foreground. The two store tests differ
 * only in whether a Custom Tabs browser is registered with the package manager.
 */
package com.jalviria;

import android.Manifest;
import android.app.PendingIntent;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;

import com.elrelix.calls_implementation.activities.IncomingCallActivity;
import com.jalviria.application.JalviRiaApplication;
import com.jalviria.ui.main.MainActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import io.reactivex.Flowable;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import io.socket.client.Ack;
import io.socket.client.Socket;
import stubserver.ReplacementServer;
import unnamed.AppState;
import unnamed.CallManager;
import unnamed.CallManager2;
import unnamed.CallModel;
import unnamed.ChatApplication;
import unnamed.CallType;
import unnamed.ConferenceSocketClient;
import unnamed.LogoutHelper;
import unnamed.MessengerTokenManager;
import unnamed.UserModel;
import unnamed.ViewIds;

import static com.jalviria.PushNotificationTest.call;
import static com.jalviria.StartAndSignInTest.await;
import static com.jalviria.StartAndSignInTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app in the background: after a call, twenty minutes out of a call stop the call service (its
 * sockets go, and a contact sees the user go offline); back in the foreground the device registers
 * again through one socket (the contact sees the user online). And the in-app browser (a Custom
 * Tab) with its copy-link item.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BackgroundTest {

    /**
     * Set once in startServer and used by every test in the class to register users and read their
     * online state.
     */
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

    /** The last presence event ("client.userOnline" / "client.userOffline") the user's one contact got, or "". */
    static String last(List<String> events) {
        // Listeners append in arrival order, so the last element is the newest presence state; an
        // empty list gives "", which never equals either event name.
        return events.isEmpty() ? "" : events.get(events.size() - 1);
    }

    @Test
    public void afterACallTwentyMinutesInTheBackgroundStopTheCallServiceAndTheForegroundRegistersOneSocket() throws Exception {
        // registerUser returns the numeric user id, used later as idUserSender in the requests and
        // for the isOnline and sockets checks.
        int mia = server.registerUser("mia@background.example.com", "secret-m", "Mia", "Park");
        int noah = server.registerUser("noah@background.example.com", "secret-n", "Noah", "Berg");
        String noahToken = server.accessToken("noah@background.example.com", "secret-n");
        // Two requests, one made with each user's token and each naming the other user as
        // idUserSender, make the two users contacts before either socket connects.
        call(noahToken, "POST", "rest/v1.1/requests", "{\"idUserSender\":" + mia + ",\"typeOfAction\":1}");
        call(server.accessToken("mia@background.example.com", "secret-m"), "POST", "rest/v1.1/requests",
                "{\"idUserSender\":" + noah + ",\"typeOfAction\":2,\"accept\":true}");

        // Socket listeners add from the socket library's own thread while the test thread reads
        // through last, so a copy-on-write list avoids concurrent modification.
        List<String> events = new CopyOnWriteArrayList<>();
        Socket contact = StartApp.socket(server.baseUrl());
        for (String event : new String[] {"client.userOnline", "client.userOffline"}) {
            // Only the event name is recorded; the payload is ignored.
            contact.on(event, args -> events.add(event));
        }
        CountDownLatch authorized = new CountDownLatch(1);
        JSONObject authorize = new JSONObject().put("token", noahToken);
        // The connect handler is registered before connect, so authorization is sent on the first
        // connection; the server's ack counts the latch down.
        contact.on(Socket.EVENT_CONNECT, args -> contact.emit("client.authorize", authorize, (Ack) ack -> authorized.countDown()));
        contact.connect();
        // The test goes on only after the server has acknowledged the contact's authorization, and
        // fails after ten seconds otherwise.
        assertTrue(authorized.await(10, TimeUnit.SECONDS));
        // A virtual clock: time on it moves only when advanceTimeBy is called.
        TestScheduler clock = new TestScheduler();
        try {
            // The process lifecycle (the static AppState) follows the activities of the first test's
            // application only: signed out, it is put in the foreground as a started screen puts it.
            LifecycleRegistry process = (LifecycleRegistry) AppState.getInstance().getLifecycle();
            // ON_START is sent only when the registry is below STARTED, so a process lifecycle
            // that is already started is left as it is.
            if (!process.getCurrentState().isAtLeast(Lifecycle.State.STARTED)) process.handleLifecycleEvent(Lifecycle.Event.ON_START);
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
            signIn("mia@background.example.com", "secret-m");
            // Sign-in is confirmed from the outside, by the contact's socket receiving the online
            // event.
            await(() -> last(events).equals("client.userOnline") ? true : null);

            // A call first: Noah calls, Mia declines it, and the app connects its socket again.
            CallModel ring = new CallModel();
            ring.setConversationId("conversation-mia-noah");
            ring.setCallType(CallType.Audio);
            ring.setChat(true);
            // The call is built as the contact sends it, with the contact as caller and the
            // signed-in user as the only participant, and is serialized with the app's own
            // ConferenceSocketClient.toJson.
            ring.setFrom(new UserModel("Noah Berg", "duser.jpg", "", noah, "", "noah", null));
            ring.setParticipants(Collections.singletonList(new UserModel("Mia Park", "duser.jpg", "", mia, "", "mia", null)));
            contact.emit("conference.start", ConferenceSocketClient.toJson(ring));
            // The incoming call screen is polled for, started, and its end button declines the
            // call; the next line waits until areWeInCall is false.
            StartApp.start(await(() -> IncomingCallTest.startedScreen(IncomingCallActivity.class))).findViewById(ViewIds.endCall).performClick();
            await(() -> CallManager2.getInstance().areWeInCall() ? null : true);

            // The last screen has stopped: the process lifecycle tells the app it is in the background.
            RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
            process.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
            // At nineteen virtual minutes the CallManager instance must still exist; the one
            // further minute below reaches the twenty-minute mark.
            clock.advanceTimeBy(19, TimeUnit.MINUTES);
            assertNotNull(CallManager.sInstance);
            clock.advanceTimeBy(1, TimeUnit.MINUTES);
            // Both views must agree: the server reports the user's id offline, and the contact's
            // newest event is the offline one.
            await(() -> !server.isOnline(mia) && last(events).equals("client.userOffline") ? true : null);

            // Back in the foreground: registered again, through one socket.
            process.handleLifecycleEvent(Lifecycle.Event.ON_START);
            // Back in the foreground the app's socket is authorized again, the contact sees the
            // user online, and the server counts one socket for the user rather than one per
            // start.
            StartAndSignInTest.awaitSocketAuthorized();
            await(() -> last(events).equals("client.userOnline") ? true : null);
            assertEquals(1, server.sockets(mia));
        } finally {
            // Resetting in finally returns RxJava to its default computation scheduler even when
            // an assertion failed, so later tests do not run on a clock that nobody advances.
            RxJavaPlugins.setComputationSchedulerHandler(null);
            contact.disconnect();
        }
    }
    @Test
    public void theInAppBrowserOpensTheStoreInACustomTabWhoseMenuCopiesTheLink() throws Exception {
        server.registerUser("olga@background.example.com", "secret-o", "Olga", "Ruiz");
        // A browser that offers Custom Tabs.
        PackageManager packages = RuntimeEnvironment.getApplication().getPackageManager();
        // One package is made to resolve both an http VIEW intent and the Custom Tabs service
        // action, the two lookups used to find a browser that supports Custom Tabs.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "org.example.browser.BrowserActivity";
        shadowOf(packages).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.example.com")), browser);
        ResolveInfo tabs = new ResolveInfo();
        tabs.serviceInfo = new ServiceInfo();
        tabs.serviceInfo.packageName = "org.example.browser";
        tabs.serviceInfo.name = "org.example.browser.CustomTabsService";
        shadowOf(packages).addResolveInfoForIntent(new Intent("android.support.customtabs.action.CustomTabsService").setPackage("org.example.browser"), tabs);

        MainActivity main = signIn("olga@background.example.com", "secret-o");
        // Page index 3 of the main view pager holds the store button.
        main.viewPager.setCurrentItem(3);
        await(() -> main.<View>findViewById(R.id.btnHelloStore)).performClick();
        // getNextStartedActivity returns null until the click has started something, so it is
        // polled.
        Intent tab = await(() -> shadowOf(main).getNextStartedActivity());
        // The tab intent is bound to the registered browser package and opens an https page.
        assertEquals("org.example.browser", tab.getPackage());
        String page = tab.getDataString();
        assertTrue(page, page.startsWith("https://"));

        // The browser's "Copy link" menu item, with the page it shows.
        Bundle copyLink = (Bundle) tab.getParcelableArrayListExtra(CustomTabsIntent.EXTRA_MENU_ITEMS).get(0);
        ((PendingIntent) copyLink.getParcelable(CustomTabsIntent.KEY_PENDING_INTENT))
                .send(main, 0, new Intent().setData(Uri.parse(page)));
        // Idling the main looper delivers what the PendingIntent targets before the clipboard is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(page, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void withoutACustomTabsBrowserTheStoreOpensInAPlainViewIntent() throws Exception {
        server.registerUser("pia@background.example.com", "secret-p", "Pia", "Lund");
        MainActivity main = signIn("pia@background.example.com", "secret-p");
        main.viewPager.setCurrentItem(3);
        await(() -> main.<View>findViewById(R.id.btnHelloStore)).performClick();
        Intent view = await(() -> shadowOf(main).getNextStartedActivity());
        // With no Custom Tabs browser registered, the click falls back to a plain VIEW intent with
        // no package and no extras.
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertNull(view.getPackage());
        assertNull(view.getExtras());
    }

    /**
     * Two callers find the token expired: each starts a refresh with the one stored refresh token. Both are answered,
     * the first after its refresh has ended, and the session stays.
     */
    @Test
    public void overlappingTokenRefreshesAnswerEachCallerAndKeepTheSession() throws Exception {
        server.registerUser("frances@background.example.com", "secret-f", "Frances", "Allen");
        CallsTest.signInForCalls("frances@background.example.com", "secret-f");
        // Both flowables are obtained back to back; neither is subscribed until the blockingFirst
        // calls below.
        Flowable<String> first = MessengerTokenManager.forceTokenRefresh();
        Flowable<String> second = MessengerTokenManager.getToken();
        // Polled until the expiry check reports a valid token, which means a refresh went through.
        await(() -> MessengerTokenManager.INSTANCE.isTokenExpired() ? null : true);
        // Each caller must get a non-null token; the ten-second timeout turns a hang into a
        // failure.
        assertNotNull(first.timeout(10, TimeUnit.SECONDS).blockingFirst());
        assertNotNull(second.timeout(10, TimeUnit.SECONDS).blockingFirst());
        // The real sleep and the idle main looper let late work from the refresh reach the main
        // thread before the check; a lost session would show as null user info.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNotNull(ChatApplication.getInstance().getUserInfo());
    }
}
