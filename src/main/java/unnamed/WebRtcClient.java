/*
 * Streams camera and microphone media over WebRTC, either publishing as a presenter or watching as
 * a viewer, with a Socket.IO connection carrying the signaling. The constructor opens the socket
 * and registers its event handlers. A presenter then calls startLocalMedia to build the local
 * stream and pick a camera, and start creates the single peer under id "0" and asks it for an
 * offer. The peer's onCreateSuccess rewrites the offer SDP and sends it with presenter or viewer
 * details, and gathered ICE candidates follow; the server's answer and remote candidates come back
 * through the "message" handler. The VideoConfig is shared state: createCapturer writes the chosen
 * capture size into it and later steps read it back, while stop ends the session and media and
 * release tears down peers and the socket.
 */
package unnamed;

import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.jalviria.application.JalviRiaApplication;

import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.AudioSource;
import org.webrtc.AudioTrack;
import org.webrtc.Camera1Enumerator;
import org.webrtc.CameraEnumerationAndroid;
import org.webrtc.CameraEnumerator;
import org.webrtc.CameraVideoCapturer;
import org.webrtc.CandidatePairChangeEvent;
import org.webrtc.DataChannel;
import org.webrtc.IceCandidate;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RtpReceiver;
import org.webrtc.RtpTransceiver;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;
import org.webrtc.SurfaceTextureHelper;
import org.webrtc.VideoSource;
import org.webrtc.VideoTrack;

public class WebRtcClient {

    /**
     * Written by createCapturer with the chosen capture size and read by startCapture and by the
     * presenter offer, so those must run after a camera has been opened.
     */
    public VideoConfig config;
    private final static String LOG_TAG = "LBWebRtcClient";

    /**
     * One object acts as both the SDP observer and the connection observer, so the same instance
     * is passed to createOffer, setLocalDescription and setRemoteDescription, and all their
     * results come back here.
     */
    private class PeerHandler implements SdpObserver, PeerConnection.Observer {

        private String id;
        private PeerConnection connection;

        PeerHandler() {
            // The connection is built at construction from the outer factory, so the outer
            // constructor must have set factory before any peer is created.
            PeerConnection.RTCConfiguration rtcConfig = new PeerConnection.RTCConfiguration(RtcConfigFactory.create());
            connection = factory.createPeerConnection(rtcConfig, new MediaConstraints(), this);
            Logger2.log("Nora", "creating peerConnection");

            if (listener != null) {
                listener.onStatus("Creating PeerConnection");
            }
        }

        @Override
        public void onAddStream(MediaStream arg0) {
            Logger2.log(LOG_TAG, "onAddStream ");
            // Remote media is handed to the listener as stream 0.
            if (listener != null) {
                listener.onRemoteStream(arg0, 0);
            }
        }

        @Override
        public void onSetSuccess() {

        }

        /**
         * Runs when createOffer succeeds: the offer is edited, sent to the server, and only then
         * installed as the local description.
         */
        @Override
        public void onCreateSuccess(SessionDescription sdp) {

            if (listener != null) {
                listener.onStatus("Peer created succesfully");
            }

            try {
                Logger2.log(LOG_TAG, "onCreateSuccess " + sdp.toString());
                // limit the video bandwidth and bitrate announced in the offer
                String sdpString = sdp.description;
                // Each plain text replace only acts if the exact substring is present:
                // "a=mid:video" becomes that line followed by a new "b=AS:1000" line, and an offer
                // without that text passes through unchanged.
                sdpString = sdpString.replace("a=mid:video", "a=mid:video\r\nb=AS:" + 1000);
                // Likewise the min and max bitrate line for payload 100 is added only when the
                // offer contains exactly "a=fmtp:96 apt=100"; any other payload numbering leaves
                // the text as it was.
                sdpString = sdpString.replace("a=fmtp:96 apt=100", "a=fmtp:96 apt=100\r\n" +
                        "a=fmtp:100 x-google-min-bitrate=1000; x-google-max-bitrate=1050\r\n");
                JSONObject obj = new JSONObject();
                // A presenter's message carries the offer plus the broadcast details from the
                // object set by setCallback, so setCallback must be called before start for a
                // presenter; a viewer's message names the presenterId to watch instead.
                if (presenter) {
                    obj.put("id", "presenter");
                    obj.put("sdpOffer", sdpString);
                    obj.put("ticket", callback.ticket);
                    obj.put("title", callback.title);
                    obj.put("place", callback.place);
                    obj.put("dateFrom", callback.dateFrom);
                    obj.put("idUser", callback.idUser);
                    obj.put("locationDescription", callback.locationDescription);
                    obj.put("locationX", callback.locationX);
                    obj.put("locationY", callback.locationY);
                    obj.put("locationCity", callback.locationCity);
                    obj.put("locationCountry", callback.locationCountry);
                    obj.put("idTypeOfVisibility", callback.idTypeOfVisibility);
                    obj.put("idCompany", callback.idCompany);
                    obj.put("idProduct", callback.idProduct);
                    int width = config.videoWidth;
                    int height = config.videoHeight;
                    int currentOrientation = app.getResources().getConfiguration().orientation;

                    // Reports the size as the picture is oriented on screen: with config 1280x720
                    // and the device in portrait, width 720 and height 1280 are sent; in
                    // landscape, or if the config is already taller than wide, the values pass
                    // through as they are.
                    if (width > height && currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
                        width = config.videoHeight;
                        height = config.videoWidth;
                    }

                    obj.put("width", width);
                    obj.put("height", height);
                } else {
                    obj.put("id", "viewer");
                    obj.put("sdpOffer", sdpString);
                    obj.put("presenterId", presenterId);
                }
                // The offer goes out before setLocalDescription, and both sit inside the try, so a
                // JSONException from any put skips both.
                sendMessage(obj);
                // The edited sdpString goes only into the outgoing message; the local description
                // is set from the unedited sdp.
                connection.setLocalDescription(PeerHandler.this, sdp);

            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }

        @Override
        public void onCreateFailure(String arg0) {
            if (listener != null) {
                listener.onStatus("Failed to create peer connection");
            }
        }

        @Override
        public void onSetFailure(String arg0) {
            if (listener != null) {
                listener.onStatus(arg0);
            }
        }

        @Override
        public void onSignalingChange(PeerConnection.SignalingState arg0) {

        }

        @Override
        public void onIceConnectionChange(PeerConnection.IceConnectionState iceConnectionState) {
            // A closed ICE connection tears down the peer under id "0" before the state name is
            // reported.
            if (iceConnectionState == PeerConnection.IceConnectionState.CLOSED
            ) {
                closePeer("0");
            }

            if (listener != null) {
                listener.onStatus(iceConnectionState.name());
            }
        }

        @Override
        public void onIceConnectionReceivingChange(boolean arg0) {

        }

        @Override
        public void onIceGatheringChange(PeerConnection.IceGatheringState iceGatheringState) {

        }

        @Override
        public void onIceCandidate(IceCandidate candidate) {

            try {
                Logger2.log(LOG_TAG, "onIceCandidate " + candidate.toString());
                JSONObject obj = new JSONObject();
                // Each local candidate is forwarded as its own message; sendIceCandidate wraps
                // these three fields.
                obj.put("candidate", candidate.sdp);
                obj.put("sdpMid", candidate.sdpMid);
                obj.put("sdpMLineIndex", candidate.sdpMLineIndex);
                sendIceCandidate(obj);

            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }

        @Override
        public void onDataChannel(DataChannel arg0) {

        }

        @Override
        public void onAddTrack(RtpReceiver rtpReceiver, MediaStream[] mediaStreams) {
            Logger2.log("Nora", "creating peerConnection");
        }

        @Override
        public void onRemoveStream(MediaStream arg0) {
            Logger2.log(LOG_TAG, "onRemoveStream ");
            // Losing the remote stream closes the peer, as a closed ICE connection does.
            closePeer("0");
        }

        @Override
        public void onRenegotiationNeeded() {

        }

        @Override
        public void onTrack(RtpTransceiver transceiver) {
            PeerConnection.Observer.super.onTrack(transceiver);
        }

        @Override
        public void onSelectedCandidatePairChanged(CandidatePairChangeEvent event) {
            PeerConnection.Observer.super.onSelectedCandidatePairChanged(event);
        }

        @Override
        public void onIceCandidatesRemoved(IceCandidate[] candidates) {

        }

        @Override
        public void onConnectionChange(PeerConnection.PeerConnectionState newState) {
            PeerConnection.Observer.super.onConnectionChange(newState);
        }

        @Override
        public void onStandardizedIceConnectionChange(PeerConnection.IceConnectionState newState) {
            PeerConnection.Observer.super.onStandardizedIceConnectionChange(newState);
        }
    }

    /**
     * Peers keyed by id; every caller in this class uses "0", so the map holds at most that one
     * key.
     */
    private HashMap<String, PeerHandler> peers = new HashMap<>();
    private MediaStream localStream;
    /**
     * Assigned from a "broadcastId" message; while it is non-empty, a socket connect asks the
     * server to resume this session, and stopSession clears it.
     */
    private String sessionId;
    /**
     * Empty until setPresenterId or a "broadcastId" message sets it; a viewer's offer sends
     * whatever value it holds.
     */
    private String presenterId = "";
    private LiveStreamRequest callback;
    /**
     * Used only to read the current screen orientation for the presenter's width and height.
     */
    private JalviRiaApplication app = (JalviRiaApplication) ChatApplication.getInstance();
    private SurfaceTextureHelper surfaceHelper;

    public Socket socket;
    private ClientListener listener;
    private PeerConnectionFactory factory;
    private AudioSource audioSource;
    private VideoSource videoSource;
    private CameraVideoCapturer capturer;
    /**
     * Fixed for the client's lifetime; it decides whether start adds the local stream, what the
     * offer message contains and how stopSession ends the session.
     */
    private boolean presenter;

    /**
     * Socket.IO event handlers, created once in the constructor and bound to socket events there;
     * each reads or updates the outer client's state.
     */
    class SocketListeners {


        private Emitter.Listener onMessage = args -> {
            // The first event argument is read as a JSONObject; a message without "id" throws
            // JSONException, caught below, so that message is dropped.
            JSONObject json = (JSONObject) args[0];
            Logger2.log("Nora", "message " + json);

            try {
                String id = json.getString("id");

                // Ids not listed here fall through the switch and are ignored.
                switch (id) {
                    case "presenterResponse":
                    case "viewerResponse": {

                        // An answer is applied only when "response" is not "rejected"; a rejected
                        // reply is dropped without any status to the listener.
                        if (!json.getString("response").equals("rejected")) {
                            new SetRemoteSdpCommand().execute("0", json);
                        }
                        break;
                    }

                    case "iceCandidate":
                        try {
                            // The candidate is nested under "candidate" and added to peer "0"; a
                            // malformed one is printed and skipped.
                            new AddIceCandidateCommand().execute("0", json.getJSONObject("candidate"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case "broadcastId":

                        // This message supplies both the session id and the presenter id.
                        onPresenterResponse(json);
                        break;
                    case "viewersCount":
                        if (listener != null) {
                            // The count is read once as a string for the status text and again as
                            // an int, so a non-numeric count yields the status and then throws
                            // before onViewersCount.
                            listener.onStatus("Viewers Count: " + json.getString("count"));
                            listener.onViewersCount(json.getInt("count"));
                        }

                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        };
        private Emitter.Listener onStopCommunication = args -> {
            Logger2.log("Emitter", "stopCommunication");

            // Each source is disposed and nulled so a later stop finds null and does not dispose
            // it again.
            if (audioSource != null) {
                audioSource.dispose();
                audioSource = null;
            }

            if (videoSource != null) {
                videoSource.dispose();
                videoSource = null;
            }

            if (listener != null) {
                listener.onStopped();
            }
        };
        private Emitter.Listener onVideoReady = args -> {

            Logger2.log("Emitter", "videoReady");

            JSONObject json = (JSONObject) args[0];
            Logger2.log("Nora", "videoready " + json);

            try {
                // Both fields must be present; a message missing either is printed and dropped
                // without notifying the listener.
                String broadcastId = json.getString("broadcastId");
                String videoUrl = json.getString("videoUrl");
                if (listener != null) {
                    listener.onVideoReady(broadcastId, videoUrl);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        };
        private Emitter.Listener onConnectError = args -> {
        };

        private Emitter.Listener onBroadcasterError = args -> {
            JSONObject json = (JSONObject) args[0];
            try {
                // Both broadcaster error handlers only forward the "broadcastId" to the listener.
                String broadcastId = json.getString("broadcastId");
                if (listener != null) {
                    listener.onBroadcasterError(broadcastId);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        };

        private Emitter.Listener onClearBroadcasterErrors = args -> {
            JSONObject json = (JSONObject) args[0];
            try {
                String broadcastId = json.getString("broadcastId");
                if (listener != null) {
                    listener.onBroadcastErrorCleared(broadcastId);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        };

        private Emitter.Listener onConnect = args -> {

            // When a session is still open, asks the server to resume it after a reconnect; the
            // request is posted to the main looper with a 2000 ms delay, and socket is checked
            // again because release may have nulled it during that delay.
            if (!TextUtils.isEmpty(sessionId)) {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(() -> {
                    JSONObject json = new JSONObject();
                    try {
                        json.put("id", "sessionReconnect");
                        json.put("sessionId", sessionId);
                        if (socket != null) {
                            socket.emit("message", json);
                        }

                    } catch (JSONException e) {

                    }
                }, 2000);
            }


            if (listener != null) {
                // Fires on every connect, the first one and any later reconnect.
                listener.onSocketConnected();
            }
        };

    }

    /**
     * Callbacks to the app; most calls are guarded against a null listener, and release sets it to
     * null to silence later callbacks.
     */
    public interface ClientListener {

        void onSessionId(String sessionId);

        void onStopped();

        void onLocalStream(MediaStream stream);

        void onRemoteStream(MediaStream stream, int id);

        void onVideoReady(String broadcastId, String videoUrl);

        /**
         * The client passes 0 here for whichever peer was closed.
         */
        void onPeerClosed(int userId);

        void onSocketConnected();

        void onViewersCount(int count);

        void onStatus(String status);

        void onBroadcasterError(String broadcastId);

        void onBroadcastErrorCleared(String broadcastId);
    }


    /**
     * Wraps a candidate as {"id":"onIceCandidate","candidate":obj} on the "message" event, so the
     * socket must still be open.
     */
    public void sendIceCandidate(JSONObject obj) throws JSONException {
        JSONObject tmp = new JSONObject();
        tmp.put("id", "onIceCandidate");
        tmp.put("candidate", obj);
        socket.emit("message", tmp);
    }

    /**
     * Reads "value" as the presenter id, also handed to onSessionId, and "session" as the id used
     * for reconnects; both must be present, as a missing one throws before either is stored.
     */
    public void onPresenterResponse(JSONObject json) {
        try {
            String value = json.getString("value");
            sessionId = json.getString("session");
            presenterId = value;
            if (listener != null) {
                listener.onSessionId(value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Restarts capture at the size createCapturer stored in config; does nothing before
     * startLocalMedia has created a capturer.
     */
    public void startCapture() {
        if (capturer != null) {
            capturer.startCapture(config.videoWidth, config.videoHeight, config.videoFps);
        }
    }

    public void onDisconnected() {
        stop();

        if (listener != null) {
            listener.onStatus("Connection Closed");
        }
    }

    /**
     * A presenter ends its own session by id on "stopSession"; a viewer just sends "stop". The id
     * is then cleared so a later reconnect does not try to resume it.
     */
    public void stopSession() {
        if (presenter) {
            try {
                JSONObject json = new JSONObject();
                json.put("stopSessionId", sessionId);
                socket.emit("stopSession", json);
            } catch (JSONException ignored) {

            }
        } else {
            socket.emit("stop", "");
        }

        sessionId = "";
    }

    /**
     * For a presenter, startLocalMedia must have run first so localStream exists to add to the
     * connection; a viewer sends an offer with no local media.
     */
    public void start() {
        Logger2.log("Nora", "start");

        PeerHandler peer = createPeer("0");
        if (presenter) {
            peer.connection.addStream(localStream);
        }

        try {
            // The command looks up the peer just stored under "0" and leads to onCreateSuccess or
            // onCreateFailure.
            new CreateOfferCommand().execute("0", new JSONObject());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Ends the session on the socket first, so it must run before release nulls the socket; then
     * disposes the sources and stops capture.
     */
    public void stop() {
        stopSession();
        Logger2.log("Nora","stop");

        if (audioSource != null) {
            audioSource.dispose();
            audioSource = null;
        }
        if (videoSource != null) {
            videoSource.dispose();
            videoSource = null;
        }


        // The capturer is stopped but kept, so startCapture can restart it later; only release
        // drops it.
        if (capturer != null) {
            try {
                capturer.stopCapture();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }


    public void switchCamera() {
        if (capturer == null) {
            return;
        }
        capturer.switchCamera(new CameraVideoCapturer.CameraSwitchHandler() {
            @Override
            public void onCameraSwitchDone(boolean b) {

            }

            @Override
            public void onCameraSwitchError(String s) {

            }
        });

    }


    public void sendMessage(JSONObject message) throws JSONException {
        socket.emit("message", message);
    }

    /**
     * Reports 0 to the listener and closes the connection; the id must name an existing peer.
     */
    private void closePeer(String id) {
        PeerHandler peer = peers.get(id);
        if (listener != null) {
            listener.onPeerClosed(0);
        }
        peer.connection.close();
        peers.remove(peer.id);

    }

    /**
     * Builds a new connection and stores it under id, replacing any peer already there without
     * closing it.
     */
    private PeerHandler createPeer(String id) {
        PeerHandler peer = new PeerHandler();
        peers.put(id, peer);
        return peer;
    }

    /**
     * Sets listener, config and factory before anything can call back, and creates the capture
     * helper that startLocalMedia later hands to the camera.
     */
    public WebRtcClient(ClientListener listener, String host, VideoConfig videoConfig, boolean presenter, PeerConnectionFactory factory) {

        this.listener = listener;
        this.config = videoConfig;
        this.factory = factory;
        this.surfaceHelper = SurfaceTextureHelper.create("CaptureThread", ChatApplication.getInstance().getEglBase().getEglBaseContext());

        Logger2.log("Nora","initAndroidGlobals");

        SocketListeners socketListeners = new SocketListeners();
        this.presenter = presenter;

        try {
            socket = IO.socket(host);

            Logger2.log("Nora","set host to socked");
        } catch (URISyntaxException e) {
            e.printStackTrace();

            Logger2.log("Nora","exception in setting host" + e.getMessage());
        }
        // All handlers are attached before connect so the first "connect" event and early messages
        // reach them.
        socket.on("message", socketListeners.onMessage);
        socket.on("stopCommunication", socketListeners.onStopCommunication);
        socket.on("videoReady", socketListeners.onVideoReady);
        socket.on("connect_error", socketListeners.onConnectError);
        socket.on("broadcasterError", socketListeners.onBroadcasterError);
        socket.on("clearBroadcasterErrors", socketListeners.onClearBroadcasterErrors);
        socket.on("connect", socketListeners.onConnect);
        socket.connect();

        Logger2.log("Nora","connect to socket");

        if (listener != null) {
            listener.onStatus("Creating socketIO connection");
        }

        Logger2.log("Nora","set pc constrains");
    }

    /**
     * Closes peers before the socket, then disconnects, closes and removes every handler so no
     * further socket event reaches this client; capturer and listener are dropped last.
     */
    public void release() {

        Logger2.log("Nora","clean all");
        closeAllPeers();
        if (socket != null) {

            if (socket.connected()) {
                socket.disconnect();
            }
            socket.close();
            socket.off();
            socket = null;
        }


        capturer = null;
        listener = null;
    }


    public void setPresenterId(String presenterId) {
        this.presenterId = presenterId;
    }

    /**
     * The server reply is always installed as an ANSWER to our offer, read from "sdpAnswer"; the
     * result comes back to the peer's onSetSuccess or onSetFailure.
     */
    private class SetRemoteSdpCommand implements SignalingCommand {
        public void execute(String peerId, JSONObject json) throws JSONException {
            Logger2.log(LOG_TAG, "SetRemoteSDPCommand");
            PeerHandler peer = peers.get(peerId);
            SessionDescription sdp = new SessionDescription(SessionDescription.Type.ANSWER, json.getString("sdpAnswer"));
            peer.connection.setRemoteDescription(peer, sdp);
        }
    }

    private class AddIceCandidateCommand implements SignalingCommand {
        public void execute(String peerId, JSONObject json) throws JSONException {
            Logger2.log(LOG_TAG, "AddIceCandidateCommand");
            PeerHandler peer = peers.get(peerId);
            PeerConnection pc = peer.connection;
            // The constructor takes mid, line index and candidate text in that order, matching the
            // fields onIceCandidate sends out.
            IceCandidate candidate = new IceCandidate(
                    json.getString("sdpMid"),
                    json.getInt("sdpMLineIndex"),
                    json.getString("candidate")
            );
            pc.addIceCandidate(candidate);
        }
    }

    private class CreateOfferCommand implements SignalingCommand {
        public void execute(String peerId, JSONObject json) throws JSONException {
            Logger2.log(LOG_TAG, "CreateOfferCommand");
            PeerHandler peer = peers.get(peerId);
            PeerConnection pc = peer.connection;
            // Runs asynchronously; the outcome arrives at the peer's onCreateSuccess or
            // onCreateFailure.
            pc.createOffer(peer, AudioCallTrackManager.offerConstraints(true));
        }
    }


    // Marker for commands that act on a peer looked up by its id.
    private interface SignalingCommand {
    }

    /**
     * Same as release.
     */
    public void close2() {
        release();
    }

    public void setCallback(LiveStreamRequest callback) {
        this.callback = callback;
    }

    /**
     * Disposes each connection and nulls it so a second call skips it; the map entries themselves
     * are kept.
     */
    public void closeAllPeers() {
        for (PeerHandler peer : peers.values()) {
            if (peer.connection != null) {
                peer.connection.dispose();
                peer.connection = null;
            }

        }
    }


    /**
     * Builds the local stream: an audio track, then a camera capturer, a video source bound to it
     * and a video track; listener must be set, as onLocalStream is called without a null check.
     */
    public void startLocalMedia(boolean useBackCamera) throws RuntimeException {
        localStream = factory.createLocalMediaStream(UUID.randomUUID().toString());
        audioSource = factory.createAudioSource(new MediaConstraints());
        AudioTrack audioTrack = factory.createAudioTrack(UUID.randomUUID().toString(), audioSource);
        localStream.addTrack(audioTrack);
        // useBackCamera=false asks createCapturer for a front camera first.
        capturer = createCapturer(!useBackCamera);
        videoSource = factory.createVideoSource(capturer.isScreencast());
        // The capturer must be initialized with the capture helper and the source's observer
        // before startCapture.
        capturer.initialize(surfaceHelper, ChatApplication.getInstance().getApplicationContext(), videoSource.getCapturerObserver());
        // Capture starts here at a fixed 1280x720 and 30 fps, not at the config size
        // createCapturer just stored; startCapture uses the config size.
        capturer.startCapture(1280, 720, 30);
        VideoTrack videoTrack = factory.createVideoTrack(UUID.randomUUID().toString(), videoSource);
        localStream.addTrack(videoTrack);

        listener.onLocalStream(localStream);
    }

    /**
     * With front true, front-facing cameras are tried first and then the rest; with front false
     * only non-front cameras are tried. The first device that yields a capturer wins and its
     * widest format is written into config; if none does, RuntimeException is thrown.
     */
    private CameraVideoCapturer createCapturer(boolean front) throws RuntimeException {
        CameraEnumerator enumerator = new Camera1Enumerator(false);
        String[] deviceNames = enumerator.getDeviceNames();
        CameraVideoCapturer videoCapturer;
        String[] names;
        int count;
        int index;
        String deviceName;
        if (front) {
            Logger2.log("LBWebRtcClient", "Looking for front facing cameras.");
            names = deviceNames;
            count = deviceNames.length;

            for (index = 0; index < count; ++index) {
                deviceName = names[index];
                if (enumerator.isFrontFacing(deviceName)) {
                    Logger2.log("LBWebRtcClient", "Creating front facing camera capturer.");
                    videoCapturer = enumerator.createCapturer(deviceName, null);
                    if (videoCapturer != null) {

                        CameraEnumerationAndroid.CaptureFormat captureFormat = selectFormat(enumerator.getSupportedFormats(deviceName), config.screenWidth, config.screenHeight);
                        config.videoWidth = captureFormat.width;
                        config.videoHeight = captureFormat.height;

                        return videoCapturer;
                    }
                }
            }
        }

        // Reached when front is false, or when no front camera produced a capturer.
        Logger2.log("LBWebRtcClient", "Looking for other cameras.");
        names = deviceNames;
        count = deviceNames.length;

        for (index = 0; index < count; ++index) {
            deviceName = names[index];
            if (!enumerator.isFrontFacing(deviceName)) {
                Logger2.log("LBWebRtcClient", "Creating other camera capturer.");
                videoCapturer = enumerator.createCapturer(deviceName, null);
                if (videoCapturer != null) {

                    CameraEnumerationAndroid.CaptureFormat captureFormat = selectFormat(enumerator.getSupportedFormats(deviceName), config.screenWidth, config.screenHeight);

                    config.videoWidth = captureFormat.width;
                    config.videoHeight = captureFormat.height;

                    return videoCapturer;
                }
            }
        }

        throw new RuntimeException("Failed to open capturer");
    }


    /**
     * Example: widths 640, 1920, 1920, 1280 give the first 1920 entry, since only a strictly wider
     * format replaces the current one; height plays no part in the choice.
     */
    private CameraEnumerationAndroid.CaptureFormat selectFormat(List<CameraEnumerationAndroid.CaptureFormat> formatList, int width, int height) {
        final Iterator<CameraEnumerationAndroid.CaptureFormat> it = formatList.iterator();
        // An empty list makes get(0) throw IndexOutOfBoundsException.
        CameraEnumerationAndroid.CaptureFormat selectedFormat = formatList.get(0);
        int selectedWidth = selectedFormat.width;

        //pick the widest supported format
        while (it.hasNext()) {
            final CameraEnumerationAndroid.CaptureFormat fmt = it.next();
            if (fmt.width > selectedWidth) {
                selectedFormat = fmt;
                selectedWidth = fmt.width;
            }
        }

        return selectedFormat;
    }

}
