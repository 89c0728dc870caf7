/*
 * One Robolectric test starts a group video call from the conversation's options screen while the
 * camera permission is refused. The "Video" tap ends at a snackbar; the permission is then granted
 * and "Enable" is tapped, which shows the group's member dialog. There the peer is ticked and
 * confirmed, which opens the outgoing call screen. A `CallsTest` peer listening on a socket checks
 * the ring's conversation id and call type and the end of the call. Because options screens left
 * by earlier tests stay registered on `EventBus`, `onlyScreenHearingCalls` unregisters them first,
 * and the test unregisters its own screen at the end.
 */
package com.jalviria;

import android.Manifest;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.elrelix.calls_implementation.activities.OutgoingCallActivity;
import com.jalviria.ui.chat.options.SettingsActivity;

import org.greenrobot.eventbus.EventBus;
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
import org.robolectric.shadows.ShadowSettings;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;

import stubserver.ReplacementServer;
import unnamed.CallManager;
import unnamed.CallManager2;

import static com.jalviria.StartAndSignInTest.await;
import static com.jalviria.StartAndSignInTest.findText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A call from the conversation's options screen: the video call the camera permission first stopped
 * is started again from the snackbar's "Enable", and the group's member hears it ring.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OptionsCallTest {

    /**
     * Set once per class and copied into each helper class whose statics read their own field.
     */
    static ReplacementServer server;
    /** The member's socket and the call screen, as CallsTest keeps them (closed with the sign-out). */
    final CallsTest calls = new CallsTest();

    @BeforeClass
    public static void startServer() {
        server = StartApp.sharedServer();
        RecentTabTest.server = server;
        ConversationOptionsTest.server = server;
        CallsTest.server = server;
    }

    @Before
    @After
    public void signOut() {
        // Delegates to `CallsTest`, so the peer's socket and any call screen close together with
        // the sign-out.
        calls.signedOut();
    }

    /**
     * Depth-first search that returns the first `CheckBox` in the view or its descendants, in
     * child order, or null when there is none.
     */
    static CheckBox checkBox(View view) {
        if (view instanceof CheckBox) return (CheckBox) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                CheckBox found = checkBox(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Options screens of earlier tests, left resumed, still listen to the call events on EventBus; the
     * conference status this test asks for goes to this screen only.
     */
    static void onlyScreenHearingCalls(SettingsActivity settings) throws Exception {
        // Reads `EventBus`'s private typesBySubscriber map by reflection; its keys are the
        // registered subscribers.
        Field field = EventBus.class.getDeclaredField("typesBySubscriber");
        field.setAccessible(true);
        // The keys are copied first, because unregistering while walking the live key set would
        // change it mid-loop.
        for (Object subscriber : new ArrayList<>(((Map<?, ?>) field.get(EventBus.getDefault())).keySet())) {
            // Unregisters every options screen except the given one; subscribers of other types
            // stay registered.
            if (subscriber instanceof SettingsActivity && subscriber != settings) EventBus.getDefault().unregister(subscriber);
        }
    }

    @Test
    public void aVideoCallStoppedByThePermissionIsStartedAgainFromEnable() throws Exception {
        CallsTest.Peer lea = calls.new Peer("lea@optionscalltest.example.com", "secret-l", "Lea", "Moss");
        lea.listen("conference.incoming", "conference.ended");
        server.registerUser("kim@optionscalltest.example.com", "secret-k", "Kim", "Lund");
        String kimToken = server.accessToken("kim@optionscalltest.example.com", "secret-k");
        String choir = RecentTabTest.group(kimToken, "Choir", lea.id);
        CallsTest.signInForCalls("kim@optionscalltest.example.com", "secret-k");
        ShadowSettings.setCanDrawOverlays(true);
        // Refused once (not for ever): the app may still ask, so "Enable" asks again rather than opening the app's settings.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        // With the rationale flag set, the app is told it may still ask for the camera again.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);

        SettingsActivity settings = ConversationOptionsTest.openOptions(choir);
        onlyScreenHearingCalls(settings);
        // Waits for the presenter to hold the conversation before "Video" is tapped.
        await(() -> settings.presenter.getConversation());
        findText(settings.getWindow().getDecorView(), "Video").performClick();
        // The refused camera leaves the call stopped, with a snackbar whose "Enable" is awaited
        // here.
        TextView enable = await(() -> findText(settings.getWindow().getDecorView(), "Enable"));

        // Granted just before "Enable" is tapped, so the repeated request succeeds and the call
        // goes on.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        enable.performClick();

        // The group's stored members are offered first: Lea is picked for the call.
        Dialog members = await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.lvGroupMembers) != null ? ShadowDialog.getLatestDialog() : null);
        ListView list = members.findViewById(R.id.lvGroupMembers);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // `getView` builds each row afresh from the adapter, so every member is reached even
            // if the `ListView` has not laid all rows out; the row showing the peer's name gets
            // its box ticked.
            View row = list.getAdapter().getView(i, null, list);
            if (findText(row, "Lea") != null) checkBox(row).performClick();
        }
        members.findViewById(R.id.btnDone).performClick();

        OutgoingCallActivity screen = (OutgoingCallActivity) calls.open(await(() -> IncomingCallTest.startedScreen(OutgoingCallActivity.class)));
        JSONObject incoming = await(() -> lea.event("conference.incoming"));
        assertEquals(choir, incoming.getString("conversationId"));
        // 2 is the callType the ring must carry for this video call.
        assertEquals("a video call (CallType.Video)", 2, incoming.getInt("callType"));
        // Waits until `CallManager` is ready for the call before ending it.
        await(() -> CallManager.getInstance().readyForCall ? true : null);
        screen.findViewById(R.id.ibEndCall).performClick();
        await(() -> lea.event("conference.ended"));
        await(() -> CallManager2.getInstance().areWeInCall() ? null : true);
        // The test's own screen is unregistered too, so it does not hear the call events of later
        // tests.
        EventBus.getDefault().unregister(settings);
    }
}
