package com.jalviria;

import android.Manifest;
import android.app.Notification;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.jalviria.ui.CheckInActivity;
import com.google.android.exoplayer2.Player;
import com.jalviria.fragments.BroadcastPlayerFragment;
import com.jalviria.ui.LiveBroadcastActivity;
import com.jalviria.ui.conversation.ChatWindowActivity;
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
import org.robolectric.shadows.ShadowDialog;
import org.webrtc.IceCandidate;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;
import org.webrtc.DataChannel;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.socket.client.Socket;
import stubserver.LiveBroadcasts;
import stubserver.ReplacementServer;
import unnamed.CheckInLocationListener;
import unnamed.LocationInfo;
import unnamed.SessionPreferences;
import unnamed.TaggedUser;

import static com.jalviria.StartAndSignInTest.await;
import static com.jalviria.StartAndSignInTest.findText;
import static com.jalviria.StartAndSignInTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Watching a connection's live broadcast: another user goes live from the phone's camera (a
 * client of the media server), the user's phone is told by a push, the tapped notification opens
 * the broadcast screen, which joins the broadcast as a viewer and shows the stream and the viewer
 * count; when the broadcast ends, the screen says so.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WatchBroadcastTest {

    static ReplacementServer server;

    @BeforeClass
    public static void startServer() {
        CallsTest.startServer();
        server = StartApp.sharedServer();
    }

    /** Holds the other user's sockets and the screens the test opened. */
    CallsTest peers;

    @Before
    @After
    public void signedOut() {
        (peers != null ? peers : new CallsTest()).signedOut();
    }

    /** Another user's client of the media server: its socket and its peer connection (the WebRTC stand-in). */
    static final class MediaClient implements PeerConnection.Observer, SdpObserver {
        final Socket socket;
        final PeerConnection connection;
        final List<JSONObject> messages = new CopyOnWriteArrayList<>();
        volatile MediaStream received;

        MediaClient(CallsTest peers, boolean camera) throws Exception {
            PeerConnectionFactory factory = PeerConnectionFactory.builder().createPeerConnectionFactory();
            connection = factory.createPeerConnection(new PeerConnection.RTCConfiguration(new ArrayList<>()), this);
            if (camera) {
                MediaStream stream = factory.createLocalMediaStream("camera");
                stream.addTrack(factory.createAudioTrack("microphone", factory.createAudioSource(new MediaConstraints())));
                stream.addTrack(factory.createVideoTrack("lens", factory.createVideoSource(false)));
                connection.addStream(stream);
            }
            socket = StartApp.socket(server.mediaServerEndpoint());
            peers.sockets.add(socket);
            socket.on("message", args -> {
                JSONObject message = (JSONObject) args[0];
                messages.add(message);
                try {
                    if ("presenterResponse".equals(message.getString("id")) || "viewerResponse".equals(message.getString("id"))) {
                        connection.setRemoteDescription(this, new SessionDescription(SessionDescription.Type.ANSWER, message.getString("sdpAnswer")));
                    } else if ("iceCandidate".equals(message.getString("id"))) {
                        JSONObject candidate = message.getJSONObject("candidate");
                        connection.addIceCandidate(new IceCandidate(candidate.getString("sdpMid"), candidate.getInt("sdpMLineIndex"), candidate.getString("candidate")));
                    }
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            });
            socket.on("stopCommunication", args -> messages.add(new JSONObject(java.util.Collections.singletonMap("id", "stopCommunication"))));
            socket.connect();
        }

        /** The last message of that id, or null. */
        JSONObject message(String id) {
            JSONObject found = null;
            for (JSONObject message : messages) {
                if (id.equals(message.optString("id"))) found = message;
            }
            return found;
        }

        /** Goes live as WebRtcClient's presenter does: the offer with the broadcast's details. */
        void goLive(int userId, String title) throws Exception {
            connection.createOffer(this, new MediaConstraints());
            SessionDescription offer = await(connection::getLocalDescription);
            socket.emit("message", new JSONObject().put("id", "presenter").put("sdpOffer", offer.description)
                    .put("title", title).put("idUser", userId).put("idTypeOfVisibility", 2).put("dateFrom", "2026-Dec-14 12:00:00+0000"));
        }

        /** Joins a broadcast as WebRtcClient's viewer does: an offer to receive, with the presenter's id. */
        void watch(String presenterId) throws Exception {
            MediaConstraints receive = new MediaConstraints();
            receive.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"));
            receive.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveVideo", "true"));
            connection.createOffer(this, receive);
            SessionDescription offer = await(connection::getLocalDescription);
            socket.emit("message", new JSONObject().put("id", "viewer").put("sdpOffer", offer.description).put("presenterId", presenterId));
        }

        @Override
        public void onCreateSuccess(SessionDescription sdp) {
            connection.setLocalDescription(this, sdp);
        }

        @Override
        public void onIceCandidate(IceCandidate candidate) {
            try {
                socket.emit("message", new JSONObject().put("id", "onIceCandidate").put("candidate",
                        new JSONObject().put("candidate", candidate.sdp).put("sdpMid", candidate.sdpMid).put("sdpMLineIndex", candidate.sdpMLineIndex)));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }

        @Override public void onSetSuccess() {}
        @Override public void onCreateFailure(String error) {}
        @Override public void onSetFailure(String error) {}
        @Override public void onSignalingChange(PeerConnection.SignalingState state) {}
        @Override public void onIceConnectionChange(PeerConnection.IceConnectionState state) {}
        @Override public void onIceConnectionReceivingChange(boolean receiving) {}
        @Override public void onIceGatheringChange(PeerConnection.IceGatheringState state) {}
        @Override public void onIceCandidatesRemoved(IceCandidate[] candidates) {}
        @Override public void onAddStream(MediaStream stream) {
            received = stream;
        }
        @Override public void onRemoveStream(MediaStream stream) {}
        @Override public void onDataChannel(DataChannel channel) {}
        @Override public void onRenegotiationNeeded() {}
    }

    /** The app's user signed up and connected both ways with the phone user {@code peer}; the user's id. */
    static int connected(CallsTest.Peer peer, String email, String password, String firstName, String lastName) throws Exception {
        int user = server.registerUser(email, password, firstName, lastName);
        peer.rest("POST", "rest/v1.1/requests", "{\"idUserSender\":" + user + ",\"typeOfAction\":1}");
        PushNotificationTest.call(server.accessToken(email, password), "POST",
                "rest/v1.1/requests", "{\"idUserSender\":" + peer.id + ",\"typeOfAction\":1}");
        return user;
    }

    @Test
    public void aConnectionsLiveBroadcastIsWatchedFromItsNotificationUntilItEnds() throws Exception {
        peers = new CallsTest();
        CallsTest.Peer rosa = peers.new Peer("rosa@watchbroadcasttest.example.com", "secret-r", "Rosa", "Franklin");
        connected(rosa, "max@watchbroadcasttest.example.com", "secret-m", "Max", "Planck");
        signIn("max@watchbroadcasttest.example.com", "secret-m");
        await(() -> SessionPreferences.getFcmToken().isEmpty() ? null : true);

        // Rosa goes live for her connections; the server keeps the broadcast and Max's phone is told.
        MediaClient presenter = new MediaClient(peers, true);
        presenter.goLive(rosa.id, "Photo 51");
        await(() -> presenter.message("broadcastId"));
        LiveBroadcasts.Broadcast live = server.liveBroadcasts().broadcasts().stream().filter(b -> b.userId == rosa.id).findFirst().get();
        assertEquals("Photo 51", live.title);
        Notification notification = await(() -> PushNotificationTest.notificationTitled("Rosa Franklin"));
        assertEquals("started a live broadcast", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // The tapped notification opens the broadcast screen as a viewer of Rosa's stream.
        StartApp.start(shadowOf(notification.contentIntent).getSavedIntent());
        Intent watch = await(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(LiveBroadcastActivity.class.getName(), watch.getComponent().getClassName());
        LiveBroadcastActivity screen = (LiveBroadcastActivity) peers.open(watch);

        // It joins: Rosa's camera reaches it, both sides count one viewer, the stream shows.
        MediaStream stream = await(() -> screen.remoteStream);
        assertEquals(1, stream.videoTracks.size());
        await(() -> "1".equals(presenter.message("viewersCount") == null ? null : presenter.message("viewersCount").optString("count")) ? true : null);
        await(() -> "1".equals(screen.txtLivebroadcastingViewers.getText().toString()) ? true : null);
        await(() -> screen.rlLiveStreamStarted.getVisibility() == View.VISIBLE ? true : null);

        // A comment: the box tapped as a finger does (it takes the focus), the text posted; it shows in the list, and a tap on its thumb likes it.
        screen.etWriteComment.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        screen.etWriteComment.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(screen).setCurrentFocus(screen.getWindow().getCurrentFocus()); // Robolectric's activity keeps its own
        screen.etWriteComment.setText("What a helix");
        screen.btnPostLive.performClick();
        View row = await(() -> screen.lvComments.getChildCount() > 0 ? screen.lvComments.getChildAt(0) : null);
        assertEquals("What a helix", ((TextView) row.findViewById(R.id.txtComment)).getText().toString());
        row.findViewById(R.id.btnLike).performClick();
        await(() -> live.comments.get(0).get("CounterCommentLikes").getAsInt() == 1 ? true : null);
        await(() -> "1".equals(((TextView) screen.lvComments.getChildAt(0).findViewById(R.id.tvLikeCount)).getText().toString()) ? true : null);
        // An "@" mention: Rosa's suggestion picked, the posted comment tags her.
        screen.etWriteComment.setText("Thanks @Ros");
        // The suggestions are every user whose name starts so: hers is picked.
        int hers = await(() -> {
            for (int i = 0; i < screen.tagSuggestionList.getCount(); i++) {
                if ("Rosa Franklin".equals(((TaggedUser) screen.tagSuggestionList.getItemAtPosition(i)).FullName)) return i;
            }
            return null;
        });
        screen.tagSuggestionList.performItemClick(null, hers, 0);
        screen.btnPostLive.performClick();
        await(() -> live.comments.get(0).get("CommentContents").getAsString().equals("Thanks @[[" + rosa.id + "][@Rosa Franklin]] ") ? true : null);
        TextView tagged = await(() -> screen.lvComments.getChildCount() == 2 ? screen.lvComments.getChildAt(1).findViewById(R.id.txtComment) : null);
        assertEquals("Thanks @Rosa Franklin ", tagged.getText().toString());

        // Rosa ends the broadcast: the screen says it has ended, with her name.
        presenter.socket.emit("stopSession", new JSONObject().put("stopSessionId", presenter.message("broadcastId").getString("session")));
        await(() -> live.live ? null : true);
        await(() -> findText(screen.videoSurfaceContainer, "Rosa Franklin"));
    }

    @Test
    public void theUserGoesLiveFromThePhoneIsWatchedAndEndsByLeaving() throws Exception {
        peers = new CallsTest();
        CallsTest.Peer lise = peers.new Peer("lise@watchbroadcasttest.example.com", "secret-l", "Lise", "Meitner");
        lise.listen("liveBroadcast.update");
        int otto = connected(lise, "otto@watchbroadcasttest.example.com", "secret-o", "Otto", "Hahn");
        CallsTest.signInForCalls("otto@watchbroadcasttest.example.com", "secret-o");

        // The broadcast screen as the Recent tab's "new broadcast" item opens it: the camera shows,
        // and Start is enabled once the media server is reached.
        LiveBroadcastActivity screen = (LiveBroadcastActivity) peers.open(new Intent(RuntimeEnvironment.getApplication(), LiveBroadcastActivity.class));
        await(() -> screen.btnStartLiveBroadcasting.isEnabled() ? true : null);
        assertEquals("Broadcast as Otto Hahn", screen.tvProfileName.getText().toString());

        // For his connections, with a title.
        screen.tvVisibility.performClick();
        ListView options = ShadowDialog.getLatestDialog().findViewById(R.id.lvList);
        options.performItemClick(null, 1, 1);
        assertEquals("Connections", screen.tvVisibility.getText().toString());
        screen.etAddDescription.setText("Splitting the atom");
        screen.btnStartLiveBroadcasting.performClick();

        // Live: the server keeps it, his connection hears it and watches; the screen counts her.
        JSONObject heard = await(() -> lise.event("liveBroadcast.update"));
        assertEquals(true, heard.getBoolean("broadcastState"));
        LiveBroadcasts.Broadcast live = server.liveBroadcasts().broadcasts().stream().filter(b -> b.userId == otto).findFirst().get();
        assertEquals("Splitting the atom", live.title);
        assertEquals(2, live.visibility);
        await(() -> screen.rlLiveStreamStarted.getVisibility() == View.VISIBLE ? true : null);
        MediaClient viewer = new MediaClient(peers, false);
        viewer.watch(new JSONObject(heard.getString("broadcastInfoJson")).getString("presenterId"));
        MediaStream stream = await(() -> viewer.received);
        assertEquals(1, stream.videoTracks.size());
        await(() -> "1".equals(screen.txtLivebroadcastingViewers.getText().toString()) ? true : null);
        await(() -> screen.elapsedSeconds > 0 ? true : null);

        // Leaving the screen ends the broadcast: the viewer is told, the screen shows its length.
        peers.screens.get(0).pause().stop();
        await(() -> live.live ? null : true);
        await(() -> viewer.message("stopCommunication"));
        await(() -> screen.rlLiveBroadcastDone.getVisibility() == View.VISIBLE ? true : null);
        assertEquals(true, screen.tvLiveBroadcastVideoLength.getText().toString().startsWith("Video Length - 00:0"));
    }

    @Test
    public void theUserChecksInAtAPlaceNearHimAndGoesLiveThere() throws Exception {
        peers = new CallsTest();
        server.foursquare().addVenue("Kaiser Wilhelm Institute", 52.4478, 13.2862, "Thielallee 63", "Berlin", "Germany", "Laboratory");
        server.foursquare().addVenue("Harnack House", 52.4490, 13.2870, "Ihnestrasse 16", "Berlin", "Germany", "Conference Room");
        server.foursquare().addVenue("Harnack Hall", 48.8566, 2.3522, "Rue de Rivoli", "Paris", "France", "Concert Hall");
        int erwin = server.registerUser("erwin@watchbroadcasttest.example.com", "secret-s", "Erwin", "Schrodinger");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        CallsTest.signInForCalls("erwin@watchbroadcasttest.example.com", "secret-s");
        LiveBroadcastActivity screen = (LiveBroadcastActivity) peers.open(new Intent(RuntimeEnvironment.getApplication(), LiveBroadcastActivity.class));
        await(() -> screen.btnStartLiveBroadcasting.isEnabled() ? true : null);

        // The location row opens the check-in. Play services' fused location does not answer under
        // Robolectric: the test hands its fix to the screen's listener, which searches the places near it
        // (its last step, taking its updates back from Play services, finds them not connected here).
        screen.tvLocation.performClick();
        Intent toCheckIn = shadowOf(screen).getNextStartedActivityForResult().intent;
        CheckInActivity checkIn = (CheckInActivity) peers.open(toCheckIn);
        Location dahlem = new Location("fused");
        dahlem.setLatitude(52.4480);
        dahlem.setLongitude(13.2865);
        assertThrows(IllegalStateException.class, () -> new CheckInLocationListener(checkIn).onLocationChanged(dahlem));
        ListView places = CheckInActivity.getTagsList(checkIn);
        await(() -> places.getAdapter() != null && places.getAdapter().getCount() == 2 ? true : null);
        assertEquals("Kaiser Wilhelm Institute", ((LocationInfo) places.getAdapter().getItem(0)).getDescription());

        // Typing searches Foursquare's suggestions near him; the place picked shows on the broadcast screen.
        ((EditText) checkIn.findViewById(R.id.etSearch)).setText("harn");
        await(() -> places.getAdapter().getCount() == 1 && "Harnack House".equals(((LocationInfo) places.getAdapter().getItem(0)).getDescription()) ? true : null);
        places.performItemClick(null, 0, 0);
        shadowOf(screen).receiveResult(toCheckIn, shadowOf(checkIn).getResultCode(), shadowOf(checkIn).getResultIntent());
        assertEquals("Harnack House", screen.tvLocation.getText().toString());

        // The broadcast goes live checked in there.
        screen.etAddDescription.setText("Invariants");
        screen.btnStartLiveBroadcasting.performClick();
        await(() -> server.liveBroadcasts().broadcasts().stream().anyMatch(b -> b.userId == erwin && "Harnack House".equals(b.location)) ? true : null);
    }

    @Test
    public void aConnectionsLiveBroadcastShowsInTheRecentTabToOpenCopyItsLinkOrSeeTheBroadcaster() throws Exception {
        peers = new CallsTest();
        CallsTest.Peer ada = peers.new Peer("ada@watchbroadcasttest.example.com", "secret-a", "Ada", "Lovelace");
        connected(ada, "alan@watchbroadcasttest.example.com", "secret-t", "Alan", "Turing");
        MainActivity main = CallsTest.signInForCalls("alan@watchbroadcasttest.example.com", "secret-t");

        // Ada goes live: the Recent tab's broadcasts row shows her at the top of the list.
        MediaClient presenter = new MediaClient(peers, true);
        presenter.goLive(ada.id, "Note G");
        RecyclerView list = MainActivity.getRecentFragment(main).getView().findViewById(R.id.recyclerView);
        View row = await(() -> list.getChildAt(0) instanceof RecyclerView && findText(list.getChildAt(0), "Ada Lovelace") != null
                ? list.getChildAt(0).findViewById(R.id.rootLayoutLive) : null);
        LiveBroadcasts.Broadcast live = server.liveBroadcasts().broadcasts().stream().filter(b -> b.userId == ada.id).findFirst().get();

        // A tap opens the broadcast screen as a viewer of hers.
        row.performClick();
        Intent watch = shadowOf(main).getNextStartedActivity();
        assertEquals(LiveBroadcastActivity.class.getName(), watch.getComponent().getClassName());
        assertEquals(live.id, watch.getStringExtra("liveBroadcastUserGuidId"));

        // A long press offers its link, which goes to the clipboard, and her profile: the chat with her.
        row.performLongClick();
        ListView options = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals("Share Broadcast Link", options.getAdapter().getItem(0));
        options.performItemClick(null, 0, 0);
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().endsWith("/live/" + live.id));
        row.performLongClick();
        options = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals("View Ada Lovelace profile", options.getAdapter().getItem(1));
        options.performItemClick(null, 1, 1);
        Intent chat = await(() -> shadowOf(main).getNextStartedActivity());
        assertEquals(ChatWindowActivity.class.getName(), chat.getComponent().getClassName());
    }

    /** The Recent tab's row of the ended broadcast (a recording) by that name, once it shows. */
    static View recordingRow(MainActivity main, String name) throws Exception {
        RecyclerView list = MainActivity.getRecentFragment(main).getView().findViewById(R.id.recyclerView);
        return await(() -> {
            TextView text = list.getChildAt(0) instanceof RecyclerView ? findText(list.getChildAt(0), name) : null;
            return text != null && text.getId() == R.id.userName ? (View) text.getParent() : null;
        });
    }

    @Test
    public void aConnectionsEndedBroadcastIsKeptAsARecordingThatPlaysFromTheRecentTab() throws Exception {
        peers = new CallsTest();
        CallsTest.Peer grace = peers.new Peer("grace@watchbroadcasttest.example.com", "secret-g", "Grace", "Hopper");
        connected(grace, "john@watchbroadcasttest.example.com", "secret-j", "John", "Neumann");
        MainActivity main = CallsTest.signInForCalls("john@watchbroadcasttest.example.com", "secret-j");

        // Grace goes live and ends: the server keeps her recording, and the Recent tab shows it.
        MediaClient presenter = new MediaClient(peers, true);
        presenter.goLive(grace.id, "Compilers");
        await(() -> presenter.message("broadcastId"));
        presenter.socket.emit("stopSession", new JSONObject());
        View row = recordingRow(main, "Grace Hopper");
        LiveBroadcasts.Broadcast ended = server.liveBroadcasts().broadcasts().stream().filter(b -> b.userId == grace.id).findFirst().get();

        // A tap opens the broadcast screen's player on the recording the server serves; play starts it.
        row.performClick();
        LiveBroadcastActivity screen = (LiveBroadcastActivity) peers.open(shadowOf(main).getNextStartedActivity());
        BroadcastPlayerFragment player = await(() -> (BroadcastPlayerFragment) screen.getSupportFragmentManager().findFragmentById(R.id.videoSurfaceContainer));
        assertEquals(server.baseUrl() + "media/recordings/" + ended.id + ".mp4", player.path);
        assertEquals(200, ((HttpURLConnection) new URL(player.path).openConnection()).getResponseCode());
        await(() -> player.player != null && player.player.getPlaybackState() == Player.STATE_READY ? true : null);
        player.playerPlay.performClick();
        await(() -> player.player.getPlayWhenReady() ? true : null); // the looper also lets the next click through (ButterKnife's debounce)
    }

    @Test
    public void theUsersOwnRecordingIsDeletedFromTheRecentTab() throws Exception {
        peers = new CallsTest();
        int emmy = server.registerUser("emmy@watchbroadcasttest.example.com", "secret-e", "Emmy", "Noether");
        MainActivity main = CallsTest.signInForCalls("emmy@watchbroadcasttest.example.com", "secret-e");

        // She went live from her other phone and ended: her recording shows in the Recent tab.
        MediaClient phone = new MediaClient(peers, true);
        phone.goLive(emmy, "Rings");
        await(() -> phone.message("broadcastId"));
        phone.socket.emit("stopSession", new JSONObject());
        recordingRow(main, "Emmy Noether").performLongClick();

        // Its options offer to delete it; confirmed, the server deletes it and the row goes.
        AlertDialog options = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Delete Broadcast", options.getListView().getAdapter().getItem(1));
        options.getListView().performItemClick(null, 1, 1);
        AlertDialog confirm = await(() -> ShadowDialog.getLatestDialog() != options ? (AlertDialog) ShadowDialog.getLatestDialog() : null);
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> server.liveBroadcasts().broadcasts().stream().anyMatch(b -> b.userId == emmy) ? null : true);
        RecyclerView list = MainActivity.getRecentFragment(main).getView().findViewById(R.id.recyclerView);
        await(() -> findText(list.getChildAt(0), "Emmy Noether") == null ? true : null);
    }
}
