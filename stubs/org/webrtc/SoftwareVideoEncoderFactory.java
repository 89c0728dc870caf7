// Stand-in for WebRTC's org.webrtc.SoftwareVideoEncoderFactory: a plain marker, no encoding (no
// media).
package org.webrtc;

public class SoftwareVideoEncoderFactory implements VideoEncoderFactory {
}
