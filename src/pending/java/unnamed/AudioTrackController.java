/*
 * Owns one WebRTC PeerConnectionFactory and uses it for every call connection: it builds the audio
 * device module and the codec factories, then the local media wrapper and the
 * PeerConnectionManager that hold the tracks and the per-participant connections. Offers, answers
 * and remote descriptions start here, and the SDP observer classes continue the exchange, reaching
 * the controller's state through the static accessors. It listens on EventBus for ICE gathering
 * changes and renegotiation requests, so dispose must be called to unregister it and free the
 * factory.
 */
package unnamed;

import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.concurrent.TimeUnit;

import org.webrtc.AudioTrack;
import org.webrtc.DefaultVideoDecoderFactory;
import org.webrtc.DefaultVideoEncoderFactory;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.SessionDescription;
import org.webrtc.SoftwareVideoDecoderFactory;
import org.webrtc.SoftwareVideoEncoderFactory;
import org.webrtc.VideoTrack;
import org.webrtc.audio.AudioDeviceModule;
import org.webrtc.audio.JavaAudioDeviceModule;
import org.webrtc.voiceengine.WebRtcAudioManager;
import org.webrtc.voiceengine.WebRtcAudioRecord;
import org.webrtc.voiceengine.WebRtcAudioTrack;
import org.webrtc.voiceengine.WebRtcAudioUtils;

public class AudioTrackController {

    public final PeerConnectionFactory peerConnectionFactory;
    public final PeerConnectionManager peerConnections;
    public final StatsCollector statsCollector;
    public LocalMediaStreamWrapper localMediaManager;
    public ConferenceGateway signalingListener;
    /**
     * Handle for the 5-second fallback that sends the local description when ICE gathering does
     * not finish in time.
     */
    public Disposable gatheringTimer;
    public CallManager2 callModelHolder;
    

    /**
     * The order of steps matters: the audio module must exist before the factory, the local media
     * wrapper needs the factory, and the PeerConnectionManager needs both. EventBus registration
     * comes last, so no event arrives before the fields are set.
     */
    public AudioTrackController(ConferenceGateway signalingListener, CallManager2 callModelHolder) {
        Logger2.debug("WebRtc_calls", "Created WebRtcInteractor");
        this.callModelHolder = callModelHolder;
        this.signalingListener = signalingListener;

        PeerConnectionFactory.Options options = new PeerConnectionFactory.Options();
        AudioDeviceModule adm = createAudioDeviceModule();

        String model = Build.MODEL;
        Logger2.debug("WebRtc_calls", "Model name:" + model);
        // Models that DeviceModels flags as Samsung get software codec factories. Every other
        // model gets the default factories, which are tied to the application's shared EGL
        // context.
        if (DeviceModels.Companion.isSamsung(model)) {
            this.peerConnectionFactory = PeerConnectionFactory.builder()
                    .setOptions(options)
                    .setAudioDeviceModule(adm)
                    .setVideoEncoderFactory(new SoftwareVideoEncoderFactory())
                    .setVideoDecoderFactory(new SoftwareVideoDecoderFactory())
                    .createPeerConnectionFactory();
        } else {
            DefaultVideoEncoderFactory defaultVideoEncoderFactory = new DefaultVideoEncoderFactory(ChatApplication.getInstance().getEglBase().getEglBaseContext(), true, true);
            DefaultVideoDecoderFactory defaultVideoDecoderFactory = new DefaultVideoDecoderFactory(ChatApplication.getInstance().getEglBase().getEglBaseContext());

            this.peerConnectionFactory = PeerConnectionFactory.builder()
                    .setOptions(options)
                    .setAudioDeviceModule(adm)
                    .setVideoEncoderFactory(defaultVideoEncoderFactory)
                    .setVideoDecoderFactory(defaultVideoDecoderFactory)
                    .createPeerConnectionFactory();
        }

        this.localMediaManager = new LocalMediaStreamWrapper(peerConnectionFactory);
        this.peerConnections = new PeerConnectionManager(peerConnectionFactory, localMediaManager, callModelHolder);
        this.statsCollector = new StatsCollector();
        EventBus.getDefault().register(this);
    }

    // Accessors used by the SDP observer classes.
    public static StatsCollector getStatsCollector(AudioTrackController controller) {
        return controller.statsCollector;
    }

    public static LocalMediaStreamWrapper getLocalMediaManager(AudioTrackController controller) {
        return controller.localMediaManager;
    }

    public static ConferenceGateway getSignalingListener(AudioTrackController controller) {
        return controller.signalingListener;
    }

    public static CallManager2 getCallModelHolder(AudioTrackController controller) {
        return controller.callModelHolder;
    }

    /**
     * Lets the observers start an answer on the extra peer, not the per-participant peer.
     */
    public static void createAnswerFor(AudioTrackController controller, String answererId) {
        controller.createAnswer2(answererId);
    }

    /**
     * Lets the offer observer continue with an answer once the remote offer is set.
     */
    public static void createAnswerWithDescriptionsFor(AudioTrackController controller, String peerId, boolean peerToApply, boolean isPeerFromOffer, SessionDescription offer, SessionDescription descriptionToApply) {
        controller.createAnswerWithDescriptions(peerId, peerToApply, isPeerFromOffer, offer, descriptionToApply);
    }

    public final boolean isConnectionDown(PeerConnection peerConnection) {
        return peerConnection.iceConnectionState() != PeerConnection.IceConnectionState.CONNECTED || peerConnection.iceConnectionState() != PeerConnection.IceConnectionState.COMPLETED;
    }

    /**
     * Returns early when there is no existing regular connection, or when isConnectionDown reports
     * false. Otherwise it drops the peer, stops the old connection data from renegotiating and
     * starts a new offer on the SIP extra peer with video constraints.
     */
    public void removeParticipant(String participantId) {
        PeerConnectionManager.PeerConnectionData peerExistMapData = peerConnections.getExistingConnection(participantId, false);
        if (peerExistMapData == null || !isConnectionDown(peerExistMapData.getPeerConnection())) {
            return;
        }
        peerConnections.removePeer(participantId);
        peerExistMapData.setCanRenegotiate(false);
        createOfferForSelf(true);
    }

    /**
     * Same as getOrCreateConnection for a regular, non-screen-share peer.
     */
    public void refreshConnection(String participantId) {
        getOrCreateConnection(participantId, false);
    }

    public void stopAecDump() {
        peerConnectionFactory.stopAecDump();
    }

    /**
     * Frees the native factory first, so any later call that uses the factory or the connections
     * it made is invalid.
     */
    public void dispose() {
        this.peerConnectionFactory.dispose();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Tells the remote side first and then mutes the local tracks; the first MediaStateEvent
     * argument is always false here.
     */
    public void applyMediaState(boolean isVideoMuted, boolean isAudioMuted) {
        signalingListener.sendMediaState(new MediaStateEvent(false, isVideoMuted, isAudioMuted));
        localMediaManager.applyState(isVideoMuted, isAudioMuted, false);
    }

    @Subscribe
    public void onEvent(IceStateChangedEvent iceEvent) {
        if (iceEvent.getIceConnectionState().equals(PeerConnection.IceGatheringState.GATHERING)) {
            gatheringTimer = Single.timer(5, TimeUnit.SECONDS).subscribe(aLong -> sendLocalDescription(iceEvent), Throwable::printStackTrace);
        }
        else if (iceEvent.getIceConnectionState().equals(PeerConnection.IceGatheringState.COMPLETE)) {
            if (!gatheringTimer.isDisposed()) {
                gatheringTimer.dispose();
                sendLocalDescription(iceEvent);
            }
        }
    }

    public void stopLocalMedia() {
        localMediaManager.stopCapture();
    }

    /**
     * Refreshes the local media before it looks up the peer, so that createOffer adds current
     * tracks. A connection judged down is blocked from renegotiating and re-offered, with
     * isPeerFromOffer true passed to the offer constraints.
     */
    public final void getOrCreateConnection(String participantId, boolean isForScreensharingPeer) {
        localMediaManager.refresh();
        PeerConnectionManager.PeerConnectionData peerConnectionData = peerConnections.getOrCreatePeer(participantId, isForScreensharingPeer);
        if (peerConnectionData != null) {
            PeerConnection peerConnection = peerConnectionData.getPeerConnection();
            if (isConnectionDown(peerConnection)) {
                peerConnectionData.setCanRenegotiate(false);
                createOffer(participantId, peerConnectionData, true);
            }
        }
    }

    /**
     * Creates or truncates Download/<page>.aecdump under external storage and hands its descriptor
     * to WebRTC; -1 sets no size limit. A file that can't be opened is only printed, so no dump
     * starts and no error reaches the caller.
     */
    public void startAecDump(String page) {
        ParcelFileDescriptor aecDumpFileDescriptor;
        try {
            aecDumpFileDescriptor = ParcelFileDescriptor.open(
                    new File(Environment.getExternalStorageDirectory().getPath() + File.separator + "Download/" + page + ".aecdump"),
                    ParcelFileDescriptor.MODE_READ_WRITE | ParcelFileDescriptor.MODE_CREATE | ParcelFileDescriptor.MODE_TRUNCATE);
            peerConnectionFactory.startAecDump(aecDumpFileDescriptor.getFd(), -1);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Acts only when the SIP participant has no connection yet. It builds the extra peer, rewrites
     * the incoming SDP with H264 preferred, blocks renegotiation and applies it as the remote
     * description; SipRemoteDescriptionObserver carries on after that.
     */
    public void ensureSipConnection(SdpEvent event) {
        String sipParticipantId = CallManager2.getInstance().getCallModel().getSipParticipantId();
        if (!peerConnections.hasConnection(sipParticipantId)) {
            Logger2.debug("WebRtc_calls", "We do not have peerConnection with this sip client, create peerConnection " + sipParticipantId);
            PeerConnectionManager.PeerConnectionData qualifyingPeer = peerConnections.getOrCreateExtraPeer(sipParticipantId);
            PeerConnection peerConnection = qualifyingPeer.getPeerConnection();
            SessionDescription offerWithH264 = SdpUtils.createSessionDescription(event.getSdpModel().toWebRtcType(), "H264", false);
            qualifyingPeer.setCanRenegotiate(false);
            peerConnection.setRemoteDescription(new SipRemoteDescriptionObserver(this, sipParticipantId, peerConnection), offerWithH264);
        }
    }

    public void closeExtraConnection(String peerId) {
        peerConnections.closeExtraConnection(peerId);
    }

    /**
     * Removing the peer first makes getOrCreatePeer return a new connection, which is then offered
     * with non-offer constraints.
     */
    public void recreateParticipant(String participantId) {
        peerConnections.removePeer(participantId);
        PeerConnectionManager.PeerConnectionData orCreatePeer = peerConnections.getOrCreatePeer(participantId, false);
        orCreatePeer.setCanRenegotiate(false);
        createOffer(participantId, orCreatePeer, false);
    }

    public AudioTrack getLocalAudioTrack() {
        return localMediaManager.getAudioTrack();
    }

    /**
     * A connection in FAILED or DISCONNECTED state is thrown away and rebuilt before the offer is
     * applied. The connection's current local and remote descriptions are captured before
     * setRemoteDescription replaces them, and are handed to SetOfferObserver for the answer step.
     */
    public void handleRemoteOffer(CallParams2 callParams2) {
        String userId = callParams2.getFromUserId();
        PeerConnectionManager.PeerConnectionData qualifyingPeer = peerConnections.getOrCreatePeer(userId, callParams2.isForScreenShare());
        PeerConnection peerConnection = qualifyingPeer.getPeerConnection();
        if (peerConnection.iceConnectionState() == PeerConnection.IceConnectionState.FAILED ||
                peerConnection.iceConnectionState() == PeerConnection.IceConnectionState.DISCONNECTED) {
            peerConnections.removePeer(userId);
            qualifyingPeer = peerConnections.getOrCreatePeer(userId, callParams2.isForScreenShare());
            peerConnection = qualifyingPeer.getPeerConnection();
        }
        SessionDescription offerWithH264 = SdpUtils.createSessionDescription(callParams2.getSdp(), "H264", false);
        SessionDescription answerWithH264 = peerConnection.getLocalDescription();
        SessionDescription answerWithVP8 = peerConnection.getRemoteDescription();

        qualifyingPeer.setCanRenegotiate(false);
        peerConnection.setRemoteDescription(new SetOfferObserver(this, userId, peerConnection, callParams2, answerWithH264, answerWithVP8), offerWithH264);
    }

    /**
     * Applies the SIP side's SDP to the extra peer, creating that peer if needed, and leaves the
     * renegotiation flag as it is.
     */
    public void setSipRemoteDescription(SdpEvent sdp) {
        String sipParticipantId = CallManager2.getInstance().getCallModel().getSipParticipantId();
        PeerConnectionManager.PeerConnectionData peerConnectionData = peerConnections.getOrCreateExtraPeer(sipParticipantId);
        PeerConnection peerConnection = peerConnectionData.getPeerConnection();

        SessionDescription sdpWithH264 = SdpUtils.createSessionDescription(sdp.getSdpModel().toWebRtcType(), "H264", false);
        peerConnection.setRemoteDescription(new SipAnswerObserver(this, sipParticipantId, peerConnection), sdpWithH264);
    }

    public void closeConnections() {
        peerConnections.disposeConnections();
    }

    /**
     * The voiceengine calls change process-wide static settings, so they affect every audio
     * session, not only this controller. The Java audio module then asks for hardware echo
     * cancelling and noise suppression. Record and playback errors go to the logger callbacks.
     */
    public AudioDeviceModule createAudioDeviceModule() {
        WebRtcAudioManager.setBlacklistDeviceForOpenSLESUsage(true);
        WebRtcAudioUtils.setWebRtcBasedAcousticEchoCanceler(true);
        WebRtcAudioUtils.setWebRtcBasedNoiseSuppressor(true);
        WebRtcAudioRecord.setErrorCallback(new WebRtcAudioRecordLogger(this));
        WebRtcAudioTrack.setErrorCallback(new AudioTrackErrorLogger(this));
        JavaAudioDeviceModule.Builder audioDL = JavaAudioDeviceModule.builder(ChatApplication.getInstance());
        audioDL.setUseHardwareAcousticEchoCanceler(true);
        audioDL.setUseHardwareNoiseSuppressor(true);

        audioDL.createAudioDeviceModule();
        return audioDL.createAudioDeviceModule();
    }

    /**
     * Unlike closeConnections, this also releases the local media, so tracks must be recreated
     * before the next call.
     */
    public void releaseAll() {
        peerConnections.disposeConnections();
        localMediaManager.release();
    }

    public void stopAudioCapture() {
        localMediaManager.stopAudio();
    }

    /**
     * Flips the call type on the model and sends the new media state. The local video track goes
     * to every connection when the new type is Video or ScreenShare, and this happens before
     * applyState so the track is attached when it becomes active.
     */
    public void toggleCallType(boolean videoMuted) {
        CallModel callModel = callModelHolder.getOnlyCallModel();
        CallType newCallType = callModel.getCallType().toggle();
        callModel.setCallType(newCallType);

        boolean isVideo = newCallType == CallType.Video;
        boolean screensharingPeerConnectionsNeedRebuild = newCallType == CallType.ScreenShare;

        signalingListener.sendMediaState(new MediaStateEvent(false, isVideo, videoMuted));
        if (isVideo || screensharingPeerConnectionsNeedRebuild) {
            peerConnections.addVideoTrackToConnections(localMediaManager.getVideoTrack());
        }
        localMediaManager.applyState(isVideo, videoMuted, screensharingPeerConnectionsNeedRebuild);
    }

    /**
     * The SIP participant's extra peer always gets only the audio tracks, whatever the call type;
     * hasVideo affects only the offer constraints.
     */
    public final void createOfferForSelf(boolean hasVideo) {
        String userId = CallManager2.getInstance().getCallModel().getSipParticipantId();
        PeerConnectionManager.PeerConnectionData extraPeer = peerConnections.getOrCreateExtraPeer(userId);
        PeerConnection peerConnection = extraPeer.getPeerConnection();
        localMediaManager.addTracksTo(peerConnection, CallType.Audio);
        peerConnection.createOffer(new SipOfferObserver(this, userId, peerConnection, extraPeer), ConstraintsFactory.create(hasVideo));
    }

    @Subscribe
    public void onEvent(ParticipantHolder participantHolder) {
        String participantId = participantHolder.getParticipantId();
        PeerConnectionManager.PeerConnectionData peerConnectionData = peerConnections.getExistingConnection(participantId, false);
        if (peerConnectionData != null) {
            Logger2.debug("WebRtc_calls", " canrenegotiate=" + peerConnectionData.getCanRenegotiate());
            if (!peerConnectionData.getCanRenegotiate()) {
                return;
            }
            createOffer(participantId, peerConnectionData, false);
        }
    }

    /**
     * Creates the peer if none exists, then applies the answer with H264 preferred;
     * RemoteDescriptionObserver handles the result.
     */
    public void handleRemoteAnswer(CallParams2 answer) {
        String userId = answer.getFromUserId();
        PeerConnection peerConnection = peerConnections.getOrCreatePeer(userId, answer.isForScreenShare()).getPeerConnection();
        SessionDescription sdp = SdpUtils.createSessionDescription(answer.getSdp(), "H264", false);
        peerConnection.setRemoteDescription(new RemoteDescriptionObserver(this, userId, peerConnection, answer), sdp);
    }

    public void closeParticipant(String answerId) {
        peerConnections.removePeer(answerId);
    }

    /**
     * Drops the SIP peer only when the event belongs to the current conference; the call model
     * must have a non-null conference id.
     */
    public void onConferenceChanged(ConferenceEvent event) {
        CallModel callModel = CallManager2.getInstance().getCallModel();
        String sipParticipantId = callModel.getSipParticipantId();

        if (callModel.getConferenceId().equals(event.getConferenceId())) {
            peerConnections.removePeer(sipParticipantId);
        }
    }

    /**
     * Tracks are added for the current call type before createOffer, so the offer SDP lists them.
     * OfferObserver takes over once the offer is created.
     */
    public final void createOffer(String peerId, PeerConnectionManager.PeerConnectionData peerConnectionData, boolean isPeerFromOffer) {
        PeerConnection pc = peerConnectionData.getPeerConnection();
        localMediaManager.addTracksTo(pc, callModelHolder.getCallModel().getCallType());

        pc.createOffer(new OfferObserver(this, peerId, pc, peerConnectionData), ConstraintsFactory.create(isPeerFromOffer));
    }

    /**
     * Candidates that arrive with no active call model are dropped. Otherwise the peer is created
     * if needed and the candidate goes through the stats collector.
     */
    public void onIceCandidate(IceCandidateModel iceCandidate) {
        String peerId = iceCandidate.getParticipantId();
        if (callModelHolder.getCallModel() != null) {
            PeerConnectionManager.PeerConnectionData peer = peerConnections.getOrCreatePeer(peerId, iceCandidate.getForScreenShare());
            statsCollector.addCandidate(peer.getPeerConnection(), iceCandidate);
        }
    }

    /**
     * peerToApply is passed as the screen-share flag, so it picks the regular or the screen-share
     * peer. The answer always uses non-offer constraints.
     */
    public final void createAnswerWithDescriptions(String peerId, boolean peerToApply, boolean isPeerFromOffer, SessionDescription offer, SessionDescription descriptionToApply) {
        PeerConnectionManager.PeerConnectionData qualifyingPeerData = peerConnections.getOrCreatePeer(peerId, peerToApply);
        PeerConnection peerConnection = qualifyingPeerData.getPeerConnection();
        peerConnection.createAnswer(new AnswerSdpObserver(this, peerId, offer, descriptionToApply, peerConnection, isPeerFromOffer, peerToApply, qualifyingPeerData), ConstraintsFactory.create(false));
    }

    public final void createAnswer2(String answererId) {
        PeerConnectionManager.PeerConnectionData qualifyingPeerData = peerConnections.getOrCreateExtraPeer(answererId);
        PeerConnection peerConnection = qualifyingPeerData.getPeerConnection();
        peerConnection.createAnswer(new CreateAnswerObserver(this, answererId, peerConnection, qualifyingPeerData), ConstraintsFactory.create(false));
    }

    /**
     * Looks at the type of the connection's current local description: an answer goes out through
     * sendAnswer and anything else through sendOffer. Both are addressed with the call model's
     * participant id, not the event's.
     */
    public final void sendLocalDescription(IceStateChangedEvent event) {
        PeerConnection pc = peerConnections.getOrCreatePeer(event.getParticipantId(), event.isForScreensharingPeer()).getPeerConnection();
        SessionDescription lsessionDescription = pc.getLocalDescription();
        if (lsessionDescription.type == SessionDescription.Type.ANSWER) {
            signalingListener.sendAnswer(CallManager2.getInstance().getCallModel().getParticipantId(), lsessionDescription);
        }
        else {
            signalingListener.sendOffer(CallManager2.getInstance().getCallModel().getParticipantId(), lsessionDescription);
        }
    }

    public VideoTrack getLocalVideoTrack() {
        return localMediaManager.getVideoTrack();
    }

    public PeerConnectionFactory getPeerConnectionFactory() {
        return peerConnectionFactory;
    }



}
