// Stand-in for WebRTC's org.webrtc.VideoEncoderFactory: the type PeerConnectionFactory.Builder
// takes. No encoding happens here (no media).
package org.webrtc;

public interface VideoEncoderFactory {
}
