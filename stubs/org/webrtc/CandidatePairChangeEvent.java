// Stand-in for WebRTC's org.webrtc.CandidatePairChangeEvent: the local and remote candidate that
// the stand-in PeerConnection reports as its selected pair once ICE connects.
package org.webrtc;

public final class CandidatePairChangeEvent {

    public final IceCandidate local;
    public final IceCandidate remote;

    CandidatePairChangeEvent(IceCandidate local, IceCandidate remote) {
        this.local = local;
        this.remote = remote;
    }
}
