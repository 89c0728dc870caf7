// Stand-in for WebRTC's org.webrtc.PeerConnection: no media and no network. It negotiates as the
// real one does at the signalling level: createOffer/createAnswer write a small SDP with the ICE
// ufrag/pwd and the tracks that were added; setLocalDescription/setRemoteDescription move the
// signalling state (and refuse calls in the wrong state); setting a local description gathers one
// host candidate, reported through onIceCandidate and added to the local description; once both
// descriptions are set and a remote candidate is known (from the remote SDP or addIceCandidate),
// ICE goes CHECKING then CONNECTED. Remote tracks and streams are made from the remote SDP and
// reported through onAddStream (Plan B), onAddTrack and onTrack (Unified Plan). Every operation
// runs on the factory's signalling thread, in call order, and the observers are called there.
package org.webrtc;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;
import java.util.function.Consumer;

public class PeerConnection {

    /**
     * Unlike WebRTC's enum, which also has HAVE_LOCAL_PRANSWER and HAVE_REMOTE_PRANSWER, this stub
     * has no provisional-answer states: an answer always moves the state straight to STABLE.
     */
    public enum SignalingState {
        STABLE,
        HAVE_LOCAL_OFFER,
        HAVE_REMOTE_OFFER,
        CLOSED
    }

    /**
     * Only NEW, CHECKING, CONNECTED and CLOSED are ever entered in this stub. WebRTC also reports
     * COMPLETED, DISCONNECTED and FAILED as checks finish or the path is lost.
     */
    public enum IceConnectionState {
        NEW,
        CHECKING,
        CONNECTED,
        COMPLETED,
        FAILED,
        DISCONNECTED,
        CLOSED
    }

    public enum IceGatheringState {
        NEW,
        GATHERING,
        COMPLETE
    }

    /**
     * WebRTC's enum also has DISCONNECTED and FAILED. This stub stops at NEW, CONNECTING,
     * CONNECTED and CLOSED.
     */
    public enum PeerConnectionState {
        NEW,
        CONNECTING,
        CONNECTED,
        CLOSED
    }

    public enum SdpSemantics {
        PLAN_B,
        UNIFIED_PLAN
    }

    /** The network adapter of a candidate: the stand-in's own candidates are on the loopback. */
    public enum AdapterType {
        UNKNOWN,
        LOOPBACK
    }

    /** A STUN or TURN server; its URLs must start with stun:, turn: or turns:. */
    public static class IceServer {
        public final List<String> urls;
        public final String username;
        public final String password;

        private IceServer(List<String> urls, String username, String password) {
            this.urls = urls;
            this.username = username;
            this.password = password;
        }

        public static Builder builder(String url) {
            return new Builder(Collections.singletonList(url));
        }

        public static Builder builder(List<String> urls) {
            return new Builder(urls);
        }

        public static class Builder {
            private final List<String> urls;
            private String username = "";
            private String password = "";

            private Builder(List<String> urls) {
                if (urls == null || urls.isEmpty()) {
                    throw new IllegalArgumentException("urls == null || urls.isEmpty(): " + urls);
                }
                this.urls = new ArrayList<>(urls);
            }

            public Builder setUsername(String username) {
                this.username = username;
                return this;
            }

            public Builder setPassword(String password) {
                this.password = password;
                return this;
            }

            public IceServer createIceServer() {
                return new IceServer(Collections.unmodifiableList(urls), username, password);
            }
        }
    }

    /**
     * The connection's configuration. sdpSemantics defaults to PLAN_B, which the live-broadcast
     * code is written for (it watches onAddStream and edits "a=mid:video"); the call code sets
     * UNIFIED_PLAN.
     */
    public static class RTCConfiguration {
        public List<IceServer> iceServers;
        public SdpSemantics sdpSemantics = SdpSemantics.PLAN_B;

        public RTCConfiguration(List<IceServer> iceServers) {
            this.iceServers = iceServers;
        }
    }

    public interface Observer {
        void onSignalingChange(SignalingState newState);

        void onIceConnectionChange(IceConnectionState newState);

        default void onStandardizedIceConnectionChange(IceConnectionState newState) {
        }

        default void onConnectionChange(PeerConnectionState newState) {
        }

        void onIceConnectionReceivingChange(boolean receiving);

        void onIceGatheringChange(IceGatheringState newState);

        void onIceCandidate(IceCandidate candidate);

        /**
         * This stub never calls onIceCandidatesRemoved, while WebRTC calls it when gathered
         * candidates are withdrawn.
         */
        void onIceCandidatesRemoved(IceCandidate[] candidates);

        default void onSelectedCandidatePairChanged(CandidatePairChangeEvent event) {
        }

        void onAddStream(MediaStream stream);

        void onRemoveStream(MediaStream stream);

        void onDataChannel(DataChannel dataChannel);

        void onRenegotiationNeeded();

        default void onAddTrack(RtpReceiver receiver, MediaStream[] mediaStreams) {
        }

        default void onTrack(RtpTransceiver transceiver) {
        }
    }

    // The codecs this stand-in offers and accepts: {payload type, rtpmap, fmtp or null}.
    private static final String[][] AUDIO_CODECS = {
            {"111", "opus/48000/2", "minptime=10;useinbandfec=1"},
    };
    private static final String[][] VIDEO_CODECS = {
            {"100", "VP8/90000", null},
            {"96", "rtx/90000", "apt=100"},
            {"102", "H264/90000", "level-asymmetry-allowed=1;packetization-mode=1;profile-level-id=42e01f"},
            {"97", "rtx/90000", "apt=102"},
    };
    private static final String PROTO = "UDP/TLS/RTP/SAVPF";
    private static final String ICE_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

    private final SignalingThread thread;
    private final boolean planB;
    private volatile Observer observer;

    // Everything below is touched on the signalling thread only (iceConnectionState is also read
    // from other threads).
    private final long sessionId = ThreadLocalRandom.current().nextLong(1, Long.MAX_VALUE);
    private long sessionVersion = 1;
    private final String fingerprint = randomFingerprint();
    private SignalingState signalingState = SignalingState.STABLE;
    private volatile IceConnectionState iceConnectionState = IceConnectionState.NEW;
    private IceGatheringState gatheringState = IceGatheringState.NEW;
    private PeerConnectionState connectionState = PeerConnectionState.NEW;
    private SessionDescription localDescription;
    private SessionDescription remoteDescription;
    private SdpText localSdp;
    private SdpText remoteSdp;
    private String localUfrag;
    private String localPwd;
    private String remoteUfrag;
    private boolean remoteIceRestart;
    private final List<IceCandidate> localCandidates = new ArrayList<>();
    private final List<IceCandidate> remoteCandidates = new ArrayList<>();
    /** Unified Plan: one transceiver per media section. */
    private final List<RtpTransceiver> transceivers = new ArrayList<>();
    /** Plan B: the senders, and the mid of each kind's section in m-line order. */
    private final List<RtpSender> planBSenders = new ArrayList<>();
    private final Map<String, String> planBMids = new LinkedHashMap<>();
    /** Plan B: the remote tracks by track id. */
    private final Map<String, RtpReceiver> planBReceivers = new LinkedHashMap<>();
    private final Map<String, MediaStream> remoteStreams = new LinkedHashMap<>();
    private boolean closed;

    PeerConnection(SignalingThread thread, RTCConfiguration configuration, Observer observer) {
        this.thread = thread;
        // The configuration's iceServers are never read. WebRTC contacts those STUN/TURN servers
        // to gather server-reflexive and relay candidates; this stub gathers only its single
        // loopback host candidate.
        this.planB = configuration.sdpSemantics != SdpSemantics.UNIFIED_PLAN;
        this.observer = observer;
    }

    // ---------------------------------------------------------------- offer / answer

    public void createOffer(SdpObserver sdpObserver, MediaConstraints constraints) {
        thread.post(() -> {
            if (closed) {
                sdpObserver.onCreateFailure("CreateOffer failed: the PeerConnection is closed");
                return;
            }
            boolean restart = localUfrag == null || MediaConstraints.isTrue(constraints, "IceRestart");
            List<SdpText.Section> sections = planB ? planBOfferSections(constraints) : unifiedOfferSections(constraints);
            String text = writeDescription(restart, sections, "actpass");
            sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.OFFER, text));
        });
    }

    public void createAnswer(SdpObserver sdpObserver, MediaConstraints constraints) {
        thread.post(() -> {
            if (closed) {
                sdpObserver.onCreateFailure("CreateAnswer failed: the PeerConnection is closed");
                return;
            }
            if (signalingState != SignalingState.HAVE_REMOTE_OFFER) {
                sdpObserver.onCreateFailure("CreateAnswer called in state " + signalingState
                        + ": a remote offer must be set first");
                return;
            }
            List<SdpText.Section> sections = new ArrayList<>();
            for (SdpText.Section offered : remoteSdp.sections) {
                sections.add(answerSection(offered));
            }
            boolean restart = localUfrag == null || remoteIceRestart || MediaConstraints.isTrue(constraints, "IceRestart");
            String text = writeDescription(restart, sections, "active");
            sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.ANSWER, text));
        });
    }

    private List<SdpText.Section> unifiedOfferSections(MediaConstraints constraints) {
        addReceiveOnlyTransceiver(MediaStreamTrack.AUDIO_TRACK_KIND, MediaConstraints.isTrue(constraints, "OfferToReceiveAudio"));
        addReceiveOnlyTransceiver(MediaStreamTrack.VIDEO_TRACK_KIND, MediaConstraints.isTrue(constraints, "OfferToReceiveVideo"));
        List<SdpText.Section> sections = new ArrayList<>();
        for (RtpTransceiver transceiver : transceivers) {
            if (transceiver.mid == null) {
                transceiver.mid = nextMid();
            }
            boolean sending = transceiver.sender.track() != null;
            sections.add(ourSection(transceiver.kind, transceiver.mid, sending ? "sendrecv" : "recvonly",
                    sending ? Collections.singletonList(transceiver.sender) : Collections.emptyList()));
        }
        return sections;
    }

    private void addReceiveOnlyTransceiver(String kind, boolean wanted) {
        if (!wanted) {
            return;
        }
        for (RtpTransceiver transceiver : transceivers) {
            if (transceiver.kind.equals(kind)) {
                return;
            }
        }
        transceivers.add(new RtpTransceiver(kind, new RtpSender(kind, null, new ArrayList<>())));
    }

    private String nextMid() {
        for (int n = 0; ; n++) {
            String mid = String.valueOf(n);
            boolean used = false;
            for (RtpTransceiver transceiver : transceivers) {
                used |= mid.equals(transceiver.mid);
            }
            if (!used) {
                return mid;
            }
        }
    }

    private List<SdpText.Section> planBOfferSections(MediaConstraints constraints) {
        Map<String, String> mids = new LinkedHashMap<>(planBMids);
        if (hasPlanBSender(MediaStreamTrack.AUDIO_TRACK_KIND) || MediaConstraints.isTrue(constraints, "OfferToReceiveAudio")) {
            mids.putIfAbsent(MediaStreamTrack.AUDIO_TRACK_KIND, MediaStreamTrack.AUDIO_TRACK_KIND);
        }
        if (hasPlanBSender(MediaStreamTrack.VIDEO_TRACK_KIND) || MediaConstraints.isTrue(constraints, "OfferToReceiveVideo")) {
            mids.putIfAbsent(MediaStreamTrack.VIDEO_TRACK_KIND, MediaStreamTrack.VIDEO_TRACK_KIND);
        }
        List<SdpText.Section> sections = new ArrayList<>();
        for (Map.Entry<String, String> kindAndMid : mids.entrySet()) {
            List<RtpSender> senders = planBSendersOf(kindAndMid.getKey());
            sections.add(ourSection(kindAndMid.getKey(), kindAndMid.getValue(), senders.isEmpty() ? "recvonly" : "sendrecv", senders));
        }
        return sections;
    }

    private boolean hasPlanBSender(String kind) {
        return !planBSendersOf(kind).isEmpty();
    }

    private List<RtpSender> planBSendersOf(String kind) {
        List<RtpSender> senders = new ArrayList<>();
        for (RtpSender sender : planBSenders) {
            if (sender.kind.equals(kind)) {
                senders.add(sender);
            }
        }
        return senders;
    }

    /** A section of our own offer with all our codecs of the kind. */
    private static SdpText.Section ourSection(String kind, String mid, String direction, List<RtpSender> senders) {
        String[][] codecs = MediaStreamTrack.AUDIO_TRACK_KIND.equals(kind) ? AUDIO_CODECS : VIDEO_CODECS;
        List<String> payloadTypes = new ArrayList<>();
        for (String[] codec : codecs) {
            payloadTypes.add(codec[0]);
        }
        SdpText.Section section = new SdpText.Section(kind, 9, PROTO, payloadTypes);
        section.mid = mid;
        section.direction = direction;
        for (String[] codec : codecs) {
            section.rtpmap.put(codec[0], codec[1]);
            if (codec[2] != null) {
                section.fmtp.put(codec[0], codec[2]);
            }
        }
        addTrackLines(section, senders);
        return section;
    }

    private static void addTrackLines(SdpText.Section section, List<RtpSender> senders) {
        for (RtpSender sender : senders) {
            MediaStreamTrack track = sender.track();
            if (track == null) {
                continue;
            }
            if (sender.streamIds.isEmpty()) {
                section.tracks.add(new SdpText.TrackLine("-", track.id(), sender.ssrc));
            }
            for (String streamId : sender.streamIds) {
                section.tracks.add(new SdpText.TrackLine(streamId, track.id(), sender.ssrc));
            }
        }
    }

    /**
     * Our answer to one offered section: the offered codecs we know (opus; VP8, H264 and their
     * rtx), with the offerer's payload types; rejected (port 0) when none is left.
     */
    private SdpText.Section answerSection(SdpText.Section offered) {
        String mid = offered.mid;
        List<String> payloadTypes = new ArrayList<>();
        Map<String, String> rtpmap = new LinkedHashMap<>();
        if (!offered.rejected() && offered.isMedia()) {
            String[][] ours = MediaStreamTrack.AUDIO_TRACK_KIND.equals(offered.kind) ? AUDIO_CODECS : VIDEO_CODECS;
            for (String payloadType : offered.payloadTypes) {
                String encoding = offered.rtpmap.get(payloadType);
                if (encoding != null && knownCodec(ours, encoding)) {
                    rtpmap.put(payloadType, encoding);
                }
            }
            // rtx only goes with a codec that is kept.
            rtpmap.entrySet().removeIf(codec -> isRtx(codec.getValue())
                    && !rtpmap.containsKey(aptOf(offered.fmtp.get(codec.getKey()))));
            boolean anyMediaCodec = false;
            for (String encoding : rtpmap.values()) {
                anyMediaCodec |= !isRtx(encoding);
            }
            if (!anyMediaCodec) {
                rtpmap.clear();
            }
        }
        if (rtpmap.isEmpty()) {
            SdpText.Section rejected = new SdpText.Section(offered.kind, 0, offered.proto, new ArrayList<>(offered.payloadTypes));
            rejected.mid = mid;
            rejected.direction = "inactive";
            return rejected;
        }
        payloadTypes.addAll(rtpmap.keySet());
        SdpText.Section section = new SdpText.Section(offered.kind, 9, PROTO, payloadTypes);
        section.mid = mid;
        section.rtpmap.putAll(rtpmap);
        for (String payloadType : payloadTypes) {
            String params = offered.fmtp.get(payloadType);
            if (params != null) {
                section.fmtp.put(payloadType, params);
            }
        }
        List<RtpSender> senders;
        if (planB) {
            senders = planBSendersOf(offered.kind);
        } else {
            RtpTransceiver transceiver = transceiverOf(mid);
            senders = transceiver != null && transceiver.sender.track() != null
                    ? Collections.singletonList(transceiver.sender) : Collections.emptyList();
        }
        boolean weSend = !senders.isEmpty() && offered.receives();
        boolean weReceive = offered.sends();
        section.direction = weSend ? (weReceive ? "sendrecv" : "sendonly") : (weReceive ? "recvonly" : "inactive");
        if (weSend) {
            addTrackLines(section, senders);
        }
        return section;
    }

    private static boolean knownCodec(String[][] ours, String encoding) {
        String name = encoding.split("/")[0];
        for (String[] codec : ours) {
            if (codec[1].split("/")[0].equalsIgnoreCase(name)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isRtx(String encoding) {
        return encoding.toLowerCase().startsWith("rtx/");
    }

    private static String aptOf(String fmtp) {
        if (fmtp != null) {
            for (String param : fmtp.split(";")) {
                String[] keyValue = param.trim().split("=", 2);
                if (keyValue.length == 2 && keyValue[0].equals("apt")) {
                    return keyValue[1];
                }
            }
        }
        return "";
    }

    private String writeDescription(boolean newIceCredentials, List<SdpText.Section> sections, String setup) {
        String ufrag = localUfrag;
        String pwd = localPwd;
        if (newIceCredentials || ufrag == null || pwd == null) {
            ufrag = randomIceString(4);
            pwd = randomIceString(24);
        }
        return SdpText.write(sessionId, sessionVersion++, ufrag, pwd, fingerprint, setup, sections, planB);
    }

    // ---------------------------------------------------------------- descriptions

    public void setLocalDescription(SdpObserver sdpObserver, SessionDescription description) {
        thread.post(() -> {
            SdpText sdp;
            try {
                sdp = checkDescription(description, true);
            } catch (IllegalArgumentException | IllegalStateException e) {
                sdpObserver.onSetFailure("SetLocalDescription failed: " + e.getMessage());
                return;
            }
            localDescription = description;
            localSdp = sdp;
            if (planB) {
                rememberPlanBMids(sdp);
            }
            changeSignalingState(description.type == SessionDescription.Type.OFFER
                    ? SignalingState.HAVE_LOCAL_OFFER : SignalingState.STABLE);
            sdpObserver.onSetSuccess();
            int first = sdp.firstActive();
            if (first >= 0 && !sdp.ufrag(sdp.sections.get(first)).equals(localUfrag)) {
                localUfrag = sdp.ufrag(sdp.sections.get(first));
                localPwd = sdp.pwd(sdp.sections.get(first));
                gatherCandidates(first);
            }
            if (description.type == SessionDescription.Type.ANSWER) {
                remoteIceRestart = false;
            }
            checkIceConnectivity();
        });
    }

    public void setRemoteDescription(SdpObserver sdpObserver, SessionDescription description) {
        thread.post(() -> {
            SdpText sdp;
            try {
                sdp = checkDescription(description, false);
            } catch (IllegalArgumentException | IllegalStateException e) {
                sdpObserver.onSetFailure("SetRemoteDescription failed: " + e.getMessage());
                return;
            }
            remoteDescription = description;
            remoteSdp = sdp;
            int first = sdp.firstActive();
            String ufrag = first >= 0 ? sdp.ufrag(sdp.sections.get(first)) : null;
            if (ufrag != null && !ufrag.equals(remoteUfrag)) {
                if (remoteUfrag != null) {
                    // An ICE restart: the old remote candidates belong to the old credentials.
                    remoteCandidates.clear();
                    remoteIceRestart = description.type == SessionDescription.Type.OFFER;
                }
                remoteUfrag = ufrag;
            }
            for (int i = 0; i < sdp.sections.size(); i++) {
                for (String candidate : sdp.sections.get(i).candidates) {
                    if (isValidCandidate(candidate)) {
                        addRemoteCandidate(new IceCandidate(sdp.sections.get(i).mid, i, candidate));
                    }
                }
            }
            List<Runnable> trackEvents = planB ? applyPlanBRemoteTracks(sdp) : applyUnifiedRemoteTracks(sdp, description.type);
            if (planB) {
                rememberPlanBMids(sdp);
            }
            changeSignalingState(description.type == SessionDescription.Type.OFFER
                    ? SignalingState.HAVE_REMOTE_OFFER : SignalingState.STABLE);
            for (Runnable event : trackEvents) {
                event.run();
            }
            sdpObserver.onSetSuccess();
            checkIceConnectivity();
        });
    }

    /** Parses the description and checks that it may be applied now; throws with the reason. */
    private SdpText checkDescription(SessionDescription description, boolean local) {
        if (closed) {
            throw new IllegalStateException("the PeerConnection is closed");
        }
        if (description == null || description.type == null) {
            throw new IllegalArgumentException("no session description");
        }
        SdpText sdp = SdpText.parse(description.description);
        boolean offer = description.type == SessionDescription.Type.OFFER;
        SignalingState own = local ? SignalingState.HAVE_LOCAL_OFFER : SignalingState.HAVE_REMOTE_OFFER;
        SignalingState other = local ? SignalingState.HAVE_REMOTE_OFFER : SignalingState.HAVE_LOCAL_OFFER;
        if (offer ? signalingState != SignalingState.STABLE && signalingState != own : signalingState != other) {
            throw new IllegalStateException("called with " + description.type + " in wrong state: " + signalingState);
        }
        for (SdpText.Section section : sdp.sections) {
            if (!section.rejected() && (sdp.ufrag(section) == null || sdp.pwd(section) == null)) {
                throw new IllegalArgumentException("a media section has no ICE ufrag/pwd");
            }
            if (section.mid == null) {
                throw new IllegalArgumentException("a media section has no a=mid");
            }
        }
        if (!offer) {
            SdpText offerSdp = local ? remoteSdp : localSdp;
            if (offerSdp.sections.size() != sdp.sections.size()) {
                throw new IllegalArgumentException("the answer has " + sdp.sections.size()
                        + " media sections, the offer " + offerSdp.sections.size());
            }
            for (int i = 0; i < sdp.sections.size(); i++) {
                if (!sdp.sections.get(i).mid.equals(offerSdp.sections.get(i).mid)) {
                    throw new IllegalArgumentException("the answer's mids do not match the offer's");
                }
            }
        }
        return sdp;
    }

    private void rememberPlanBMids(SdpText sdp) {
        for (SdpText.Section section : sdp.sections) {
            if (section.isMedia()) {
                planBMids.putIfAbsent(section.kind, section.mid);
            }
        }
    }

    /** Unified Plan: one transceiver per remote section; a track for each that the remote sends. */
    private List<Runnable> applyUnifiedRemoteTracks(SdpText sdp, SessionDescription.Type type) {
        List<Runnable> events = new ArrayList<>();
        for (SdpText.Section section : sdp.sections) {
            if (!section.isMedia()) {
                continue;
            }
            RtpTransceiver transceiver = transceiverOf(section.mid);
            if (transceiver == null && type == SessionDescription.Type.OFFER) {
                for (RtpTransceiver unused : transceivers) {
                    if (unused.mid == null && unused.kind.equals(section.kind)) {
                        transceiver = unused;
                        break;
                    }
                }
                if (transceiver == null) {
                    transceiver = new RtpTransceiver(section.kind, new RtpSender(section.kind, null, new ArrayList<>()));
                    transceivers.add(transceiver);
                }
                transceiver.mid = section.mid;
            }
            if (transceiver == null || !section.sends()) {
                continue;
            }
            MediaStreamTrack current = transceiver.receiver.track();
            if (current != null && current.state() == MediaStreamTrack.State.LIVE) {
                continue;
            }
            String trackId = null;
            List<MediaStream> streams = new ArrayList<>();
            for (SdpText.TrackLine line : section.tracks) {
                trackId = trackId != null ? trackId : line.trackId;
                if (!"-".equals(line.streamId)) {
                    streams.add(remoteStream(line.streamId));
                }
            }
            MediaStreamTrack track = newTrack(section.kind, trackId != null ? trackId : UUID.randomUUID().toString());
            transceiver.receiver.setTrack(track);
            for (MediaStream stream : streams) {
                addToStream(stream, track);
            }
            RtpTransceiver added = transceiver;
            MediaStream[] streamArray = streams.toArray(new MediaStream[0]);
            events.add(() -> notifyObserver(o -> o.onAddTrack(added.receiver, streamArray)));
            events.add(() -> notifyObserver(o -> o.onTrack(added)));
        }
        return events;
    }

    /**
     * Plan B: the remote tracks are the a=ssrc/a=msid lines of the sections the remote sends in
     * (a section without any gets a track in stream "default"). New streams are reported with
     * onAddStream, new tracks with onAddTrack, and streams left without tracks with onRemoveStream.
     */
    private List<Runnable> applyPlanBRemoteTracks(SdpText sdp) {
        List<Runnable> events = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        List<MediaStream> addedStreams = new ArrayList<>();
        for (SdpText.Section section : sdp.sections) {
            if (!section.isMedia() || !section.sends()) {
                continue;
            }
            List<SdpText.TrackLine> lines = section.tracks;
            if (lines.isEmpty()) {
                lines = Collections.singletonList(new SdpText.TrackLine("default", null, 0));
            }
            for (SdpText.TrackLine line : lines) {
                String streamId = "-".equals(line.streamId) ? "default" : line.streamId;
                String trackId = line.trackId != null ? line.trackId : streamId + "_" + section.kind;
                if (seen.contains(trackId)) {
                    continue;
                }
                seen.add(trackId);
                if (planBReceivers.containsKey(trackId)) {
                    continue;
                }
                MediaStreamTrack track = newTrack(section.kind, trackId);
                RtpReceiver receiver = new RtpReceiver(track);
                planBReceivers.put(trackId, receiver);
                boolean newStream = !remoteStreams.containsKey(streamId);
                MediaStream stream = remoteStream(streamId);
                if (newStream) {
                    addedStreams.add(stream);
                }
                addToStream(stream, track);
                events.add(() -> notifyObserver(o -> o.onAddTrack(receiver, new MediaStream[]{stream})));
            }
        }
        List<MediaStream> removedStreams = new ArrayList<>();
        for (Map.Entry<String, RtpReceiver> entry : new ArrayList<>(planBReceivers.entrySet())) {
            if (seen.contains(entry.getKey())) {
                continue;
            }
            planBReceivers.remove(entry.getKey());
            MediaStreamTrack track = entry.getValue().track();
            track.end();
            for (MediaStream stream : new ArrayList<>(remoteStreams.values())) {
                if (stream.removeTrack(track) && stream.isEmpty()) {
                    remoteStreams.remove(stream.id);
                    removedStreams.add(stream);
                }
            }
        }
        List<Runnable> ordered = new ArrayList<>();
        for (MediaStream stream : addedStreams) {
            ordered.add(() -> notifyObserver(o -> o.onAddStream(stream)));
        }
        ordered.addAll(events);
        for (MediaStream stream : removedStreams) {
            ordered.add(() -> notifyObserver(o -> o.onRemoveStream(stream)));
        }
        return ordered;
    }

    private MediaStream remoteStream(String streamId) {
        return remoteStreams.computeIfAbsent(streamId, MediaStream::new);
    }

    private static MediaStreamTrack newTrack(String kind, String id) {
        return MediaStreamTrack.AUDIO_TRACK_KIND.equals(kind) ? new AudioTrack(id) : new VideoTrack(id);
    }

    private static void addToStream(MediaStream stream, MediaStreamTrack track) {
        if (track instanceof AudioTrack) {
            stream.addTrack((AudioTrack) track);
        } else {
            stream.addTrack((VideoTrack) track);
        }
    }

    private RtpTransceiver transceiverOf(String mid) {
        for (RtpTransceiver transceiver : transceivers) {
            if (mid != null && mid.equals(transceiver.mid)) {
                return transceiver;
            }
        }
        return null;
    }

    /** The current local description (with its gathered candidates), or null. */
    public SessionDescription getLocalDescription() {
        return thread.invoke(() -> localDescription);
    }

    public SessionDescription getRemoteDescription() {
        return thread.invoke(() -> remoteDescription);
    }

    // ---------------------------------------------------------------- ICE

    /**
     * Adds a candidate the other side gathered. False when the connection is closed, has no
     * remote description yet, the candidate names no remote media section, is not a candidate
     * line, or carries another ufrag than the remote description's.
     */
    public boolean addIceCandidate(IceCandidate candidate) {
        return thread.invoke(() -> {
            if (closed || remoteSdp == null || candidate == null || candidate.sdp == null) {
                return false;
            }
            int index = candidate.sdpMid != null ? remoteSdp.indexOfMid(candidate.sdpMid) : candidate.sdpMLineIndex;
            if (index < 0 || index >= remoteSdp.sections.size() || !isValidCandidate(candidate.sdp)) {
                return false;
            }
            String ufrag = candidateUfrag(candidate.sdp);
            if (ufrag != null && !ufrag.equals(remoteUfrag)) {
                return false;
            }
            addRemoteCandidate(candidate);
            checkIceConnectivity();
            return true;
        });
    }

    private void addRemoteCandidate(IceCandidate candidate) {
        String line = stripPrefix(candidate.sdp);
        for (IceCandidate known : remoteCandidates) {
            if (stripPrefix(known.sdp).equals(line)) {
                return;
            }
        }
        remoteCandidates.add(candidate);
    }

    private static String stripPrefix(String candidate) {
        String line = candidate.trim();
        return line.startsWith("a=") ? line.substring(2) : line;
    }

    /** candidate:foundation component transport priority address port typ type ... */
    private static boolean isValidCandidate(String candidate) {
        String line = stripPrefix(candidate);
        if (!line.startsWith("candidate:")) {
            return false;
        }
        String[] fields = line.substring("candidate:".length()).trim().split("\\s+");
        if (fields.length < 8 || !fields[6].equals("typ")) {
            return false;
        }
        try {
            int port = Integer.parseInt(fields[5]);
            Integer.parseInt(fields[1]);
            Long.parseLong(fields[3]);
            return port >= 0 && port <= 65535;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static String candidateUfrag(String candidate) {
        String[] fields = stripPrefix(candidate).split("\\s+");
        for (int i = 8; i + 1 < fields.length; i++) {
            if (fields[i].equals("ufrag")) {
                return fields[i + 1];
            }
        }
        return null;
    }

    /** One host candidate on the loopback for the bundled transport, added to the local description. */
    private void gatherCandidates(int sectionIndex) {
        localCandidates.clear();
        changeGatheringState(IceGatheringState.GATHERING);
        ThreadLocalRandom random = ThreadLocalRandom.current();
        String line = "candidate:" + random.nextLong(1, 4_000_000_000L) + " 1 udp 2122260223 127.0.0.1 "
                + random.nextInt(49152, 65536) + " typ host generation 0 ufrag " + localUfrag + " network-id 1";
        IceCandidate candidate = new IceCandidate(localSdp.sections.get(sectionIndex).mid, sectionIndex, line, AdapterType.LOOPBACK);
        localCandidates.add(candidate);
        localDescription = new SessionDescription(localDescription.type,
                SdpText.withCandidate(localDescription.description, sectionIndex, line));
        notifyObserver(o -> o.onIceCandidate(candidate));
        changeGatheringState(IceGatheringState.COMPLETE);
    }

    /** With both descriptions set and a candidate on each side, the checks succeed at once. */
    private void checkIceConnectivity() {
        if (closed || iceConnectionState != IceConnectionState.NEW || localSdp == null || remoteSdp == null
                || localCandidates.isEmpty() || remoteCandidates.isEmpty()) {
            return;
        }
        // No STUN checks are sent and candidate addresses are never examined, so any well-formed
        // remote candidate leads straight to CONNECTED. In WebRTC the state stays CHECKING, or
        // goes FAILED, when nothing answers.
        changeIceState(IceConnectionState.CHECKING);
        changeConnectionState(PeerConnectionState.CONNECTING);
        changeIceState(IceConnectionState.CONNECTED);
        notifyObserver(o -> o.onIceConnectionReceivingChange(true));
        CandidatePairChangeEvent pair = new CandidatePairChangeEvent(localCandidates.get(0), remoteCandidates.get(0));
        notifyObserver(o -> o.onSelectedCandidatePairChanged(pair));
        changeConnectionState(PeerConnectionState.CONNECTED);
    }

    public IceConnectionState iceConnectionState() {
        return iceConnectionState;
    }

    // ---------------------------------------------------------------- tracks

    /** The senders of the tracks this connection sends (Unified Plan: one per transceiver). */
    public List<RtpSender> getSenders() {
        return thread.invoke(() -> {
            List<RtpSender> senders = new ArrayList<>();
            if (planB) {
                senders.addAll(planBSenders);
            } else {
                for (RtpTransceiver transceiver : transceivers) {
                    senders.add(transceiver.sender);
                }
            }
            return senders;
        });
    }

    /**
     * Sends the track from the next offer or answer on. Throws IllegalStateException when the
     * connection is closed or already sends this track.
     */
    public RtpSender addTrack(MediaStreamTrack track) {
        return thread.invoke(() -> addTrackOnThread(track, new ArrayList<>()));
    }

    /** Sends each of the stream's tracks (announced under the stream's id) that is not sent yet. */
    public boolean addStream(MediaStream stream) {
        // In WebRTC, addStream is a Plan B call that Unified Plan does not support. Here it adds
        // the tracks under either semantics, through the same path as addTrack.
        return thread.invoke(() -> {
            if (closed) {
                return false;
            }
            List<MediaStreamTrack> tracks = new ArrayList<>(stream.audioTracks);
            tracks.addAll(stream.videoTracks);
            for (MediaStreamTrack track : tracks) {
                if (senderOf(track) == null) {
                    List<String> streamIds = new ArrayList<>();
                    streamIds.add(stream.id);
                    addTrackOnThread(track, streamIds);
                }
            }
            return true;
        });
    }

    private RtpSender addTrackOnThread(MediaStreamTrack track, List<String> streamIds) {
        if (track == null) {
            throw new NullPointerException("No MediaStreamTrack specified in addTrack.");
        }
        if (closed) {
            throw new IllegalStateException("addTrack failed: the PeerConnection is closed");
        }
        if (senderOf(track) != null) {
            throw new IllegalStateException("addTrack failed: track " + track.id() + " is already sent");
        }
        RtpSender sender = null;
        if (planB) {
            sender = new RtpSender(track.kind(), track, streamIds);
            planBSenders.add(sender);
        } else {
            for (RtpTransceiver transceiver : transceivers) {
                if (transceiver.kind.equals(track.kind()) && transceiver.sender.track() == null) {
                    sender = transceiver.sender;
                    sender.setTrack(track);
                    sender.streamIds.clear();
                    sender.streamIds.addAll(streamIds);
                    break;
                }
            }
            if (sender == null) {
                sender = new RtpSender(track.kind(), track, streamIds);
                transceivers.add(new RtpTransceiver(track.kind(), sender));
            }
        }
        thread.post(() -> {
            if (!closed) {
                notifyObserver(Observer::onRenegotiationNeeded);
            }
        });
        return sender;
    }

    private RtpSender senderOf(MediaStreamTrack track) {
        if (planB) {
            for (RtpSender sender : planBSenders) {
                if (sender.track() == track) {
                    return sender;
                }
            }
        } else {
            for (RtpTransceiver transceiver : transceivers) {
                if (transceiver.sender.track() == track) {
                    return transceiver.sender;
                }
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- closing

    /** Closes the connection: ICE, the connection and signalling go CLOSED; received tracks end. */
    public void close() {
        thread.invoke(() -> {
            if (closed) {
                return null;
            }
            closed = true;
            for (RtpTransceiver transceiver : transceivers) {
                if (transceiver.receiver.track() != null) {
                    transceiver.receiver.track().end();
                }
            }
            for (RtpReceiver receiver : planBReceivers.values()) {
                receiver.track().end();
            }
            changeIceState(IceConnectionState.CLOSED);
            changeConnectionState(PeerConnectionState.CLOSED);
            changeSignalingState(SignalingState.CLOSED);
            return null;
        });
    }

    /** Closes the connection; its observer is not called any more. */
    public void dispose() {
        close();
        observer = null;
    }

    // ---------------------------------------------------------------- state changes

    private void changeSignalingState(SignalingState state) {
        if (signalingState != state) {
            signalingState = state;
            notifyObserver(o -> o.onSignalingChange(state));
        }
    }

    private void changeIceState(IceConnectionState state) {
        if (iceConnectionState != state) {
            iceConnectionState = state;
            notifyObserver(o -> o.onIceConnectionChange(state));
            notifyObserver(o -> o.onStandardizedIceConnectionChange(state));
        }
    }

    private void changeGatheringState(IceGatheringState state) {
        if (gatheringState != state) {
            gatheringState = state;
            notifyObserver(o -> o.onIceGatheringChange(state));
        }
    }

    private void changeConnectionState(PeerConnectionState state) {
        if (connectionState != state) {
            connectionState = state;
            notifyObserver(o -> o.onConnectionChange(state));
        }
    }

    private void notifyObserver(Consumer<Observer> call) {
        Observer current = observer;
        if (current != null) {
            call.accept(current);
        }
    }

    private static String randomIceString(int length) {
        ThreadLocalRandom random = ThreadLocalRandom.current();
        StringBuilder out = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            out.append(ICE_CHARS.charAt(random.nextInt(ICE_CHARS.length())));
        }
        return out.toString();
    }

    /**
     * These are random bytes with no DTLS certificate behind them and no handshake to check them
     * against. WebRTC's fingerprint is the hash of the certificate it actually uses for DTLS.
     */
    private static String randomFingerprint() {
        ThreadLocalRandom random = ThreadLocalRandom.current();
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < 32; i++) {
            if (i > 0) {
                out.append(':');
            }
            out.append(String.format("%02X", random.nextInt(256)));
        }
        return out.toString();
    }
}
