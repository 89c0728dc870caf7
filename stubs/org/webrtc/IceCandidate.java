// Stand-in for WebRTC's org.webrtc.IceCandidate: one ICE candidate line ("candidate:...") and the
// media section it belongs to, as the signalling code carries it between the peers.
package org.webrtc;

public class IceCandidate {

    public final String sdpMid;
    public final int sdpMLineIndex;
    public final String sdp;
    public final PeerConnection.AdapterType adapterType;

    public IceCandidate(String sdpMid, int sdpMLineIndex, String sdp) {
        this(sdpMid, sdpMLineIndex, sdp, PeerConnection.AdapterType.UNKNOWN);
    }

    IceCandidate(String sdpMid, int sdpMLineIndex, String sdp, PeerConnection.AdapterType adapterType) {
        this.sdpMid = sdpMid;
        this.sdpMLineIndex = sdpMLineIndex;
        this.sdp = sdp;
        this.adapterType = adapterType;
    }

    @Override
    public String toString() {
        return "IceCandidate{mid=" + sdpMid + ", mLineIndex=" + sdpMLineIndex + ", " + sdp
                + ", adapter=" + adapterType + "}";
    }
}
