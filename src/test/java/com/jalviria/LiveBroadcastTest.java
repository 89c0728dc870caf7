package com.jalviria;

import android.view.View;

import com.elrelix.calls_implementation.views.OutgoingLiveStreamChooseAccount;
import com.elrelix.calls_implementation.views.OutgoingLiveStreamView;
import com.elrelix.calls_implementation.views.OutgoingLiveStreamVisibilityList;
import com.jalviria.application.JalviRiaApplication;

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

import hellodevice.HelloStandIn;
import io.socket.client.Socket;
import stubserver.LiveBroadcasts;
import stubserver.ReplacementServer;
import unnamed.CallManager;
import unnamed.ChatApplication;
import unnamed.LogoutHelper;
import unnamed.SessionPreferences;
import unnamed.StartLiveStreamRequest;
import unnamed.StopLiveStreamRequest;

import static com.jalviria.StartAndSignInTest.await;
import static com.jalviria.StartAndSignInTest.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * A HELLO goes live: the live stream screen (as the remote's "Go Live" tile opens it), the account
 * and visibility chosen, a title; the server keeps the broadcast, a connection hears it is live,
 * and it stops again.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveBroadcastTest {

    static ReplacementServer server;

    @BeforeClass
    public static void startServer() {
        CallsTest.startServer();
        server = StartApp.sharedServer();
    }

    /** Holds the sockets of the other users of a test. */
    CallsTest peers;

    @Before
    @After
    public void signedOut() {
        if (peers != null) {
            for (Socket socket : peers.sockets) socket.close();
        }
        LogoutHelper.logout((JalviRiaApplication) RuntimeEnvironment.getApplication());
    }

    /** Lays out a view shown in its own window, then finds the clickable row that shows the text. */
    static View rowIn(View window, String text) throws InterruptedException {
        View row = await(() -> {
            window.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            window.layout(0, 0, 1080, 1920);
            return findText(window, text);
        });
        while (!row.isClickable()) row = (View) row.getParent();
        return row;
    }

    @Test
    public void aHelloGoesLiveForTheConnectionsAndStops() throws Exception {
        peers = new CallsTest();
        CallsTest.Peer ida = peers.new Peer("ida@livebroadcasttest.example.com", "secret-i", "Ida", "Noddack");
        ida.listen("liveBroadcast.update");
        int lise = server.registerUser("lise@livebroadcasttest.example.com", "secret-l", "Lise", "Meitner");
        PushNotificationTest.call(ida.token, "POST", "rest/v1.1/requests", "{\"idUserSender\":" + lise + ",\"typeOfAction\":1}");
        PushNotificationTest.call(server.accessToken("lise@livebroadcasttest.example.com", "secret-l"), "POST",
                "rest/v1.1/requests", "{\"idUserSender\":" + ida.id + ",\"typeOfAction\":1}");
        HelloStandIn porch = new HelloStandIn(server, 2);
        porch.setUp(lise, "Porch", "console-lb");
        HelloTabTest.helloTab("lise@livebroadcasttest.example.com", "secret-l");
        await(() -> SessionPreferences.getHelloDevice(porch.id));
        int userId = ChatApplication.getInstance().getProfileUserId();

        // The remote's "Go Live" tile: the live stream screen opens over the app.
        EventBus.getDefault().post(new StartLiveStreamRequest(porch.id, userId));
        OutgoingLiveStreamView live = await(() -> CallManager.getLiveStreamView(CallManager.getInstance()));

        // Broadcast as: the user's own account.
        live.tvProfileNameLiveStream.performClick();
        OutgoingLiveStreamChooseAccount accounts = await(() -> CallManager.getLiveStreamAccountView(CallManager.getInstance()));
        rowIn(accounts, "Lise Meitner").performClick();
        assertNull(accounts.getParent());
        assertEquals("Broadcast as Lise Meitner", live.tvProfileNameLiveStream.getText().toString());

        // Visibility: connections.
        live.tvVisibilityLiveStream.performClick();
        OutgoingLiveStreamVisibilityList visibility = await(() -> CallManager.getLiveStreamVisibilityView(CallManager.getInstance()));
        rowIn(visibility, "Connections");
        visibility.listView.performItemClick(null, 1, 1);
        assertEquals("Connections", live.tvVisibilityLiveStream.getText().toString());

        live.tvAddDescriptionLiveStream.setText("Fission at the porch");
        live.btnStartLiveBroadcasting.performClick();

        // The HELLO is told, the server keeps the broadcast, her connection hears it is live.
        await(() -> porch.received.contains("liveBroadcast.helloDevice.start") ? true : null);
        LiveBroadcasts.Broadcast kept = server.liveBroadcasts().broadcasts().stream().filter(b -> b.userId == lise).findFirst().get();
        assertEquals("Fission at the porch", kept.title);
        assertEquals(2, kept.visibility);
        JSONObject heard = await(() -> ida.event("liveBroadcast.update"));
        assertEquals(kept.id, heard.getString("id"));
        assertEquals("Lise Meitner", heard.getString("name"));
        assertEquals(true, heard.getBoolean("broadcastState"));

        // The HELLO shows as broadcasting; the tile again stops the broadcast.
        await(() -> SessionPreferences.getHelloDevice(porch.id).getIsLiveStreaming() ? true : null);
        EventBus.getDefault().post(new StopLiveStreamRequest(porch.id, userId));
        await(() -> kept.live ? null : true);
        await(() -> ida.event("liveBroadcast.update").optBoolean("broadcastState", true) ? null : true);
        await(() -> SessionPreferences.getHelloDevice(porch.id).getIsLiveStreaming() ? null : true);
        assertEquals("liveBroadcast.helloDevice.stop", porch.received.get(porch.received.size() - 1));
    }
}
