// Stand-in for WebRTC's org.webrtc.SoftwareVideoDecoderFactory: a plain marker, no decoding (no
// media).
package org.webrtc;

public class SoftwareVideoDecoderFactory implements VideoDecoderFactory {
}
