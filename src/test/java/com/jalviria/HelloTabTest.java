/*
 * Exercises the HELLO tab as the number of HELLOs the user owns changes, and for a HELLO shared
 * with restrictions. helloTab signs in, waits for the app's socket and opens page 3, returning the
 * tab's fragment. row finds the list row showing a given text once it is laid out, and the other
 * test classes use both helpers. The tests change the HELLO count while the tab is open, by
 * setting up or deleting HelloStandIn devices.
 */
package com.jalviria;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.DialogInterface;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jalviria.application.JalviRiaApplication;
import com.jalviria.ui.main.MainActivity;
import com.jalviria.ui.main.hello.HelloMessengerFragment;
import com.jalviria.ui.main.hello.otherOptions.MoreHelloOptionsActivity;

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
import org.robolectric.shadows.ShadowDialog;

import hellodevice.HelloStandIn;
import stubserver.ReplacementServer;
import io.socket.client.Socket;
import unnamed.CallManager;
import unnamed.HelloFeature2;
import unnamed.LogoutHelper;
import unnamed.ViewIds2;

import static com.jalviria.ChatAndContactsTest.rowOf;
import static com.jalviria.StartAndSignInTest.await;
import static com.jalviria.StartAndSignInTest.findText;
import static com.jalviria.StartAndSignInTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * The HELLO tab with no HELLO (the get-started screen), one (its page, where a mode is switched on
 * the HELLO) and two (a list, where a tap opens a HELLO's options and a long press deletes one).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HelloTabTest {

    static ReplacementServer server;

    @BeforeClass
    public static void startServer() {
        server = StartApp.sharedServer();
    }

    /** An earlier test class may have left its user signed in: sign out as the app does, before and after. */
    @Before
    @After
    public void signedOut() {
        LogoutHelper.logout((JalviRiaApplication) RuntimeEnvironment.getApplication());
    }

    /** Signs in and opens the HELLO tab once the app's socket is authorised (HELLOs come through it). */
    static HelloMessengerFragment helloTab(String email, String password) throws Exception {
        MainActivity main = signIn(email, password);
        StartAndSignInTest.awaitSocketAuthorized();
        main.viewPager.setCurrentItem(3);
        // The fragment manager may hold other fragments. This one is returned only once its view
        // exists, which is when its fields can be read.
        return await(() -> (HelloMessengerFragment) main.getSupportFragmentManager().getFragments()
                .stream().filter(f -> f instanceof HelloMessengerFragment && f.getView() != null).findFirst().orElse(null));
    }

    /** The list row that shows the text, once the list has laid it out at a position (a tap before that finds none). */
    static View row(View parent, String text) throws InterruptedException {
        // Returns null while the text is absent, while the adapter has pending updates, or while
        // the row has no adapter position. The row is returned only once the list can map it to an
        // item.
        return await(() -> {
            View found = findText(parent, text);
            if (found == null) return null;
            View row = rowOf(found);
            // Assumes rowOf returns a direct child of a RecyclerView; any other parent fails the
            // cast.
            RecyclerView list = (RecyclerView) row.getParent();
            return list.hasPendingAdapterUpdates() || list.getChildAdapterPosition(row) == RecyclerView.NO_POSITION ? null : row;
        });
    }

    @Test
    public void tabShowsNoneOneOrSeveralHellos() throws Exception {
        int userId = server.registerUser("grace@hello.example", "secret-3", "Grace", "Hopper");
        HelloMessengerFragment tab = helloTab("grace@hello.example", "secret-3");
        // With no HELLO, the get-started container shows.
        assertEquals(View.VISIBLE, tab.emptyContainer.getVisibility());

        HelloStandIn lounge = new HelloStandIn(server, 2);
        lounge.setUp(userId, "Lounge", "console-1");
        // With one HELLO, its page appears in fragmentHolder showing its name.
        await(() -> tab.fragmentHolder.getVisibility() == View.VISIBLE
                ? findText(tab.fragmentHolder, "Lounge") : null);
        assertEquals(View.GONE, tab.emptyContainer.getVisibility());
        row(tab.fragmentHolder, "Gaming Mode").performClick();
        await(() -> lounge.mode == 3 ? true : null);
        // Only the active mode's row shows its status marker.
        assertEquals(View.VISIBLE, row(tab.fragmentHolder, "Gaming Mode").findViewById(ViewIds2.activeStatus).getVisibility());
        assertEquals(View.GONE, row(tab.fragmentHolder, "TV Mode").findViewById(ViewIds2.activeStatus).getVisibility());

        HelloStandIn kitchen = new HelloStandIn(server, 1);
        kitchen.setUp(userId, "Kitchen", "console-2");
        // A second HELLO replaces the page with a two-item list.
        RecyclerView list = await(() -> tab.recyclerView.getVisibility() == View.VISIBLE
                && tab.recyclerView.getAdapter().getItemCount() == 2 ? tab.recyclerView : null);
        assertEquals(View.GONE, tab.fragmentHolder.getVisibility());
        row(list, "Lounge").performClick();
        Intent toOptions = shadowOf(tab.requireActivity()).getNextStartedActivity();
        assertEquals(MoreHelloOptionsActivity.class.getName(), toOptions.getComponent().getClassName());
        Activity options = StartApp.start(toOptions);
        await(() -> findText(options.getWindow().getDecorView(), "Invite People"));
        // A long press asks to delete the HELLO. Confirming leaves one HELLO, so the tab must fall
        // back to Lounge's page.
        row(list, "Kitchen").performLongClick();
        AlertDialog confirm = await(() -> (AlertDialog) ShadowDialog.getLatestDialog());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> kitchen.id == -1 && tab.fragmentHolder.getVisibility() == View.VISIBLE
                ? findText(tab.fragmentHolder, "Lounge") : null);
    }

    /** On a HELLO shared with the user, Invite People is blocked where the owner blocked live broadcasts. */
    @Test
    public void aSharedHellosInviteIsBlockedWithItsLiveBroadcasts() throws Exception {
        // Must run before the CallsTest peer that plays the owner is made.
        CallsTest.startServer();
        CallsTest peers = new CallsTest();
        try {
            CallsTest.Peer rosa = peers.new Peer("rosa@hello.example", "secret-r", "Rosa", "Parks");
            int otis = server.registerUser("otis@hello.example", "secret-o", "Otis", "Redding");
            int attic = new HelloStandIn(server, 1).setUp(rosa.id, "Attic", "console-attic");
            // The owner shares Attic with Otis and blocks LiveBroadcast, in the form the feature's
            // canonicalForm gives.
            rosa.emit("helloDevice.insertUsers", new JSONObject().put("helloDeviceId", attic).put("users", new JSONArray()
                    .put(new JSONObject().put("id", otis).put("blockedFeatures", new JSONArray().put(HelloFeature2.LiveBroadcast.canonicalForm())))));
            // Otis signs in only after the server has acknowledged the share, so his tab loads
            // Attic with the block already in place.
            await(() -> rosa.event("helloDevice.insertUsers.ack"));

            HelloMessengerFragment tab = helloTab("otis@hello.example", "secret-o");
            // With one HELLO the page shows, and its Invite People row must be disabled.
            assertFalse(row(tab.fragmentHolder, "Invite People").isEnabled());
        } finally {
            // Closes the owner's sockets even if an assertion failed.
            for (Socket socket : peers.sockets) socket.close();
        }
    }
}
