// Stand-in for WebRTC's org.webrtc.RtpSender: the local track a PeerConnection sends (in the SDP
// it writes), with the stream ids it is announced under.
package org.webrtc;

import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

public class RtpSender {

    final String kind;
    final List<String> streamIds;
    final long ssrc = ThreadLocalRandom.current().nextLong(1, 0xFFFFFFFFL);
    private volatile MediaStreamTrack track;

    RtpSender(String kind, MediaStreamTrack track, List<String> streamIds) {
        this.kind = kind;
        this.track = track;
        this.streamIds = streamIds;
    }

    public MediaStreamTrack track() {
        return track;
    }

    void setTrack(MediaStreamTrack track) {
        this.track = track;
    }
}
