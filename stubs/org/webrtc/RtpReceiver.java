// Stand-in for WebRTC's org.webrtc.RtpReceiver: the track a PeerConnection receives, made from
// the remote description.
package org.webrtc;

public class RtpReceiver {

    private volatile MediaStreamTrack track;

    RtpReceiver(MediaStreamTrack track) {
        this.track = track;
    }

    public MediaStreamTrack track() {
        return track;
    }

    void setTrack(MediaStreamTrack track) {
        this.track = track;
    }
}
