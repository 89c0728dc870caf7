// Stand-in for WebRTC's org.webrtc.RtpTransceiver: one media section of a Unified Plan
// PeerConnection, pairing a sender and a receiver of one kind under one mid.
package org.webrtc;

public class RtpTransceiver {

    final String kind;
    final RtpSender sender;
    final RtpReceiver receiver = new RtpReceiver(null);
    /** Assigned when the transceiver first appears in an offer, or taken from a remote offer. */
    String mid;

    RtpTransceiver(String kind, RtpSender sender) {
        this.kind = kind;
        this.sender = sender;
    }
}
