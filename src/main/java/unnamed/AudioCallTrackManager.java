/*
 * Builds one PeerConnectionFactory on the application's EGL context and keeps a map of peer
 * connections keyed by participant id, or id plus "#screen" for a screen share. getOrCreatePeer
 * makes a peer on first use and adds the lazily created microphone track, plus the camera unless
 * the call is audio-only. Offers are created, set locally and sent through the signalling gateway;
 * incoming offers are set remotely, answered and sent back. Map and local-track changes happen in
 * synchronized methods; reset closes every peer before stopping local media, and release then
 * disposes the factory.
 */
package unnamed;

import android.os.ParcelFileDescriptor;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.webrtc.AudioSource;
import org.webrtc.AudioTrack;
import org.webrtc.Camera1Enumerator;
import org.webrtc.CameraVideoCapturer;
import org.webrtc.DataChannel;
import org.webrtc.DefaultVideoDecoderFactory;
import org.webrtc.DefaultVideoEncoderFactory;
import org.webrtc.EglBase;
import org.webrtc.IceCandidate;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.MediaStreamTrack;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RtpReceiver;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;
import org.webrtc.SurfaceTextureHelper;
import org.webrtc.VideoSource;
import org.webrtc.VideoTrack;

/**
 * The media side of a call: the local microphone and camera tracks, and one peer connection per
 * remote participant (a second one for a participant's screen share, one for a SIP phone). Offers,
 * answers and candidates go out through the signalling gateway; remote tracks and gathered
 * candidates are posted on the EventBus.
 */
public class AudioCallTrackManager {
    /**
     * Example: participant "u7" has its main peer under "u7" and its screen-share peer under
     * "u7#screen".
     */
    public static final String SCREEN_SUFFIX = "#screen";

    public final ConferenceGateway signaling;
    public final CallManager2 callState;
    public final PeerConnectionFactory factory;
    /**
     * Keys come from key(), except for SIP peers, which use the raw SIP participant id.
     */
    public final Map<String, PeerConnection> peers = new HashMap<>();

    public AudioSource audioSource;
    public AudioTrack localAudioTrack;
    public VideoSource videoSource;
    public VideoTrack localVideoTrack;
    public CameraVideoCapturer capturer;
    public SurfaceTextureHelper surfaceTextureHelper;
    public ParcelFileDescriptor aecDumpFile;

    public AudioCallTrackManager(ConferenceGateway signaling, CallManager2 callState) {
        this.signaling = signaling;
        this.callState = callState;
        EglBase.Context eglContext = ChatApplication.getInstance().getEglBase().getEglBaseContext();
        // The two true flags of DefaultVideoEncoderFactory enable the Intel VP8 encoder and H.264
        // High Profile.
        factory = PeerConnectionFactory.builder()
                .setVideoEncoderFactory(new DefaultVideoEncoderFactory(eglContext, true, true))
                .setVideoDecoderFactory(new DefaultVideoDecoderFactory(eglContext))
                .createPeerConnectionFactory();
    }

    public static String key(String participantId, boolean forScreenShare) {
        return forScreenShare ? participantId + SCREEN_SUFFIX : participantId;
    }

    // ---- local media

    public synchronized AudioTrack getLocalTrack() {
        // Created once and reused by every peer until stopAll clears it.
        if (localAudioTrack == null) {
            audioSource = factory.createAudioSource(new MediaConstraints());
            localAudioTrack = factory.createAudioTrack("audio0", audioSource);
        }
        return localAudioTrack;
    }

    /** The local camera track (front camera when there is one), started on first use. */
    public synchronized VideoTrack getRemoteVideoTrack() {
        if (localVideoTrack == null) {
            // false means frames are captured into buffers rather than textures.
            Camera1Enumerator enumerator = new Camera1Enumerator(false);
            String camera = null;
            // Takes the first camera, then replaces it with any front-facing one, so with a back
            // and then a front camera it picks the front; with two front cameras the last one
            // wins.
            for (String name : enumerator.getDeviceNames()) {
                if (camera == null || enumerator.isFrontFacing(name)) {
                    camera = name;
                }
            }
            if (camera == null) {
                // No camera means no video track; getOrCreatePeer then adds audio only.
                return null;
            }
            capturer = enumerator.createCapturer(camera, null);
            surfaceTextureHelper = SurfaceTextureHelper.create("CaptureThread", ChatApplication.getInstance().getEglBase().getEglBaseContext());
            videoSource = factory.createVideoSource(false);
            // Frames flow from the capturer into the video source through its capturer observer,
            // on the helper's CaptureThread.
            capturer.initialize(surfaceTextureHelper, ChatApplication.getInstance(), videoSource.getCapturerObserver());
            // Requests 1280 by 720 pixels at 30 frames per second.
            capturer.startCapture(1280, 720, 30);
            localVideoTrack = factory.createVideoTrack("video0", videoSource);
        }
        return localVideoTrack;
    }

    /** Stops the camera and drops the local tracks; the next get creates new ones. */
    public synchronized void stopAll() {
        if (capturer != null) {
            try {
                // stopCapture waits for the camera; on interruption the thread's interrupt flag is
                // set again and teardown goes on.
                capturer.stopCapture();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            capturer = null;
        }
        localVideoTrack = null;
        // Sources are disposed and their fields cleared, so the next get call builds new sources
        // and tracks.
        if (videoSource != null) {
            videoSource.dispose();
            videoSource = null;
        }
        surfaceTextureHelper = null;
        localAudioTrack = null;
        if (audioSource != null) {
            audioSource.dispose();
            audioSource = null;
        }
    }

    public void switchCamera() {
        if (capturer != null) {
            // With no capturer (video never started) this does nothing; the null handler means the
            // result of the switch is not reported.
            capturer.switchCamera(null);
        }
    }

    /**
     * Only toggles tracks that exist; unlike setVideoEnabled, it never starts the camera.
     */
    public void setMediaEnabled(boolean videoEnabled, boolean audioEnabled) {
        if (localVideoTrack != null) {
            localVideoTrack.setEnabled(videoEnabled);
        }
        if (localAudioTrack != null) {
            localAudioTrack.setEnabled(audioEnabled);
        }
    }

    public void setVideoEnabled(boolean enabled) {
        if (enabled) {
            // Enabling video starts the camera when needed; disabling never creates a track.
            getRemoteVideoTrack();
        }
        if (localVideoTrack != null) {
            localVideoTrack.setEnabled(enabled);
        }
    }

    /** The factory, for the client of a live broadcast's screen (LiveBroadcastActivity.onEvent(PeerConnectionFactory)). */
    public Object createBroadcastEvent() {
        return factory;
    }

    // ---- peer connections

    public synchronized PeerConnection getOrCreatePeer(String participantId, boolean forScreenShare) {
        String key = key(participantId, forScreenShare);
        PeerConnection peer = peers.get(key);
        if (peer == null) {
            // RtcConfigFactory.create() supplies the ICE server list the configuration is built
            // from.
            PeerConnection.RTCConfiguration config = new PeerConnection.RTCConfiguration(RtcConfigFactory.create());
            peer = factory.createPeerConnection(config, new PeerObserver(participantId, forScreenShare));
            // On failure nothing is stored, so the next call for this key tries again.
            if (peer == null) {
                return null;
            }
            // Screen-share peers get no local tracks; only the main peer sends the microphone and
            // the camera.
            if (!forScreenShare) {
                peer.addTrack(getLocalTrack());
                // Example: with no call model, or with a video call, the camera track is added;
                // for CallType.Audio only the microphone is.
                if (callState.getCallModel() == null || callState.getCallModel().getCallType() != CallType.Audio) {
                    VideoTrack video = getRemoteVideoTrack();
                    if (video != null) {
                        peer.addTrack(video);
                    }
                }
            }
            // Stored after its tracks are added, so a peer found in the map already carries them.
            peers.put(key, peer);
        }
        return peer;
    }

    public synchronized void closePeer(String key) {
        // Removed before closing, so closing the same key twice does nothing the second time.
        PeerConnection peer = peers.remove(key);
        if (peer != null) {
            peer.close();
            peer.dispose();
        }
    }

    public static MediaConstraints offerConstraints(boolean iceRestart) {
        MediaConstraints constraints = new MediaConstraints();
        constraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"));
        constraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveVideo", "true"));
        // Example: offerConstraints(true) holds three pairs, while offerConstraints(false) holds
        // only the two receive pairs.
        if (iceRestart) {
            constraints.mandatory.add(new MediaConstraints.KeyValuePair("IceRestart", "true"));
        }
        return constraints;
    }

    public void createOffer(String participantId) {
        sendOffer(participantId, false);
    }

    public void sendOffer(String participantId, boolean iceRestart) {
        // The restart flag shapes the offer and is passed to the gateway with it; handleOffer
        // echoes the same flag in its answer.
        offer(participantId, iceRestart, offer -> signaling.sendOffer(participantId, offer, iceRestart));
    }

    /** Makes an offer to the participant, sets it as the local description and hands it on. */
    private void offer(String participantId, boolean iceRestart, java.util.function.Consumer<SessionDescription> send) {
        // Always the main peer: screen-share peers are never offered from here, only answered in
        // handleOffer.
        PeerConnection peer = getOrCreatePeer(participantId, false);
        if (peer == null) {
            return;
        }
        peer.createOffer(new SdpAdapter() {
            @Override
            public void onCreateSuccess(SessionDescription offer) {
                // The offer is sent right after setLocalDescription is called, without waiting for
                // its success callback; a failure is only logged by SdpAdapter.
                peer.setLocalDescription(new SdpAdapter(), offer);
                send.accept(offer);
            }
        }, offerConstraints(iceRestart));
    }

    /** Applies a peer's offer and answers it. */
    public void handleOffer(CallParams2 offer) {
        PeerConnection peer = getOrCreatePeer(offer.getFromUserId(), offer.isForScreenShare());
        // A missing SDP still leaves the peer created by the call above, but no answer is made.
        if (peer == null || offer.getSdp() == null) {
            return;
        }
        // The answer is built only after the remote offer is applied, since createAnswer works
        // from that remote description.
        peer.setRemoteDescription(new SdpAdapter() {
            @Override
            public void onSetSuccess() {
                peer.createAnswer(new SdpAdapter() {
                    @Override
                    public void onCreateSuccess(SessionDescription answer) {
                        peer.setLocalDescription(new SdpAdapter(), answer);
                        // The answer echoes the offer's ICE-restart flag back to the sender.
                        signaling.sendAnswer(offer.getFromUserId(), answer, offer.isIceRestart());
                    }
                }, new MediaConstraints());
            }
        }, offer.getSdp());
    }

    public void handleAnswer(CallParams2 answer) {
        // The peer is looked up, not created: an answer for a key with no peer is dropped.
        PeerConnection peer = peers.get(key(answer.getFromUserId(), answer.isForScreenShare()));
        if (peer != null && answer.getSdp() != null) {
            peer.setRemoteDescription(new SdpAdapter(), answer.getSdp());
        }
    }

    public void addIceCandidate(IceCandidateEvent event) {
        // A candidate that arrives before the offer creates the peer, and handleOffer later reuses
        // it from the map.
        PeerConnection peer = getOrCreatePeer(event.getParticipantId(), event.isForScreensharingPeer());
        if (peer != null && event.getCandidate() != null) {
            peer.addIceCandidate(event.getCandidate());
        }
    }

    /** A phone (SIP) participant sent an offer: it is answered through the SIP gateway. */
    public void handleSipOffer(SipSdpEvent event) {
        // Requires a current call model; the SIP peer is keyed by its raw id, with no suffix.
        String sipId = callState.getCallModel().getSipParticipantId();
        PeerConnection peer = getOrCreatePeer(sipId, false);
        if (peer == null) {
            return;
        }
        // The text SDP of the event is wrapped as an OFFER description.
        SessionDescription offer = new SessionDescription(SessionDescription.Type.OFFER, event.getSdp().getSdp());
        peer.setRemoteDescription(new SdpAdapter() {
            @Override
            public void onSetSuccess() {
                peer.createAnswer(new SdpAdapter() {
                    @Override
                    public void onCreateSuccess(SessionDescription answer) {
                        peer.setLocalDescription(new SdpAdapter(), answer);
                        // The answer is addressed by the event's phone number rather than by a
                        // participant id.
                        signaling.sendSipAnswer(event.getPhoneNumber(), answer);
                    }
                }, new MediaConstraints());
            }
        }, offer);
    }

    public void handleSipAnswer(SipSdpEvent event) {
        // Dropped when no SIP peer exists, as in handleAnswer.
        PeerConnection peer = peers.get(callState.getCallModel().getSipParticipantId());
        if (peer != null) {
            peer.setRemoteDescription(new SdpAdapter(), new SessionDescription(SessionDescription.Type.ANSWER, event.getSdp().getSdp()));
        }
    }

    /** The connection to this participant is rebuilt and offered again. */
    public void resendOffer(String participantId) {
        // Example: for "u7" the peer "u7" is closed, then a fresh peer is made and offered with
        // IceRestart; "u7#screen" stays.
        closePeer(key(participantId, false));
        sendOffer(participantId, true);
    }

    /** The connection to a phone participant is rebuilt and offered through the SIP gateway. */
    public void resendSipOffer(String participantId) {
        closePeer(participantId);
        // The SIP offer goes out without ICE restart, through sendSipOffer instead of sendOffer.
        offer(participantId, false, offer -> signaling.sendSipOffer(participantId, offer));
    }

    public void removeParticipant(String participantId) {
        // Both the main and the screen-share peers of the participant are closed.
        closePeer(key(participantId, false));
        closePeer(key(participantId, true));
    }

    public void removeScreenshare(String participantId) {
        closePeer(key(participantId, true));
    }

    /** The SIP session of the current call ended. */
    public void close(ConferenceIdentifier conferenceIdentifier) {
        CallModel callModel = callState.getCallModel();
        // Nothing happens without a current call or when the ended conference is a different one.
        if (callModel != null && callModel.getConferenceId().equals(conferenceIdentifier.getConferenceId())) {
            closePeer(callModel.getSipParticipantId());
        }
    }

    /** This client lost its connection: the peer connections are dropped until offers are resent. */
    public synchronized void pause() {
        // Iterates a copy of the keys because closePeer removes entries from the map, which would
        // break iteration over the live key set; the lock is reentrant, so closePeer's
        // synchronized call does not block.
        for (String key : new ArrayList<>(peers.keySet())) {
            closePeer(key);
        }
    }

    /** Ends every connection and the local media of the call. */
    public synchronized void reset() {
        // Peers are closed before the local sources are disposed.
        pause();
        stopAll();
    }

    public void release() {
        reset();
        // The factory is disposed last; after this no peer or track can be made with this
        // instance.
        factory.dispose();
    }

    public void startAecDump(String name) {
        try {
            // The dump goes to the app's external files folder as the name plus ".aecdump",
            // truncated if the file already exists.
            File file = new File(ChatApplication.getInstance().getExternalFilesDir(null), name + ".aecdump");
            aecDumpFile = ParcelFileDescriptor.open(file,
                    ParcelFileDescriptor.MODE_READ_WRITE | ParcelFileDescriptor.MODE_CREATE | ParcelFileDescriptor.MODE_TRUNCATE);
            // A limit of -1 lets the dump grow without a size cap.
            factory.startAecDump(aecDumpFile.getFd(), -1);
        } catch (Exception e) {
            // Any failure is printed and not rethrown, so callers cannot tell whether recording
            // began.
            e.printStackTrace();
        }
    }

    public void stopAecDump() {
        // Stops the factory's dump first, then closes the file if one was opened.
        factory.stopAecDump();
        if (aecDumpFile != null) {
            try {
                aecDumpFile.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            aecDumpFile = null;
        }
    }

    /** SdpObserver with nothing to do by default; failures are logged. */
    public static class SdpAdapter implements SdpObserver {
        /**
         * Subclasses override only the success callback they need; failures of create and set fall
         * back to the logging below.
         */
        @Override
        public void onCreateSuccess(SessionDescription sessionDescription) {
        }

        @Override
        public void onSetSuccess() {
        }

        @Override
        public void onCreateFailure(String error) {
            Logger2.error("WebRtc_calls", "SDP create failed: " + error);
        }

        @Override
        public void onSetFailure(String error) {
            Logger2.error("WebRtc_calls", "SDP set failed: " + error);
        }
    }

    /** Reports one peer's candidates, ICE state and remote tracks on the EventBus. */
    public static class PeerObserver implements PeerConnection.Observer {
        public final String participantId;
        public final boolean forScreenShare;

        /**
         * One observer per peer, so every event it posts names that peer's participant and whether
         * it is the screen-share peer.
         */
        public PeerObserver(String participantId, boolean forScreenShare) {
            this.participantId = participantId;
            this.forScreenShare = forScreenShare;
        }

        @Override
        public void onSignalingChange(PeerConnection.SignalingState newState) {
        }

        @Override
        public void onIceConnectionChange(PeerConnection.IceConnectionState newState) {
            // Each ICE state change is posted with the participant and the screen-share flag.
            EventBus.getDefault().post(new IceStateChangedEvent(participantId, newState, forScreenShare));
        }

        @Override
        public void onIceConnectionReceivingChange(boolean receiving) {
        }

        @Override
        public void onIceGatheringChange(PeerConnection.IceGatheringState newState) {
        }

        @Override
        public void onIceCandidate(IceCandidate candidate) {
            // Each gathered local candidate is posted so it can be sent to the remote side.
            EventBus.getDefault().post(new IceCandidateGeneratedEvent(candidate, participantId, forScreenShare));
        }

        @Override
        public void onIceCandidatesRemoved(IceCandidate[] candidates) {
        }

        @Override
        public void onAddStream(MediaStream stream) {
        }

        @Override
        public void onRemoveStream(MediaStream stream) {
        }

        @Override
        public void onDataChannel(DataChannel dataChannel) {
        }

        @Override
        public void onRenegotiationNeeded() {
        }

        @Override
        public void onAddTrack(RtpReceiver receiver, MediaStream[] mediaStreams) {
            MediaStreamTrack track = receiver.track();
            // Video tracks are posted as VideoTrackAddedEvent; audio tracks, and receivers with no
            // track, are posted as ParticipantRtpReceiver.
            if (track != null && MediaStreamTrack.VIDEO_TRACK_KIND.equals(track.kind())) {
                EventBus.getDefault().post(new VideoTrackAddedEvent(participantId, receiver));
            } else {
                EventBus.getDefault().post(new ParticipantRtpReceiver(participantId, receiver));
            }
        }
    }
}
