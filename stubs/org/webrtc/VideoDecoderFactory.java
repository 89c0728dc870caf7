// Stand-in for WebRTC's org.webrtc.VideoDecoderFactory: the type PeerConnectionFactory.Builder
// takes. No decoding happens here (no media).
package org.webrtc;

public interface VideoDecoderFactory {
}
