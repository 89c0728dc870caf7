// Stand-in for WebRTC's org.webrtc.DefaultVideoEncoderFactory (hardware-backed encoders): a
// plain marker, no encoding (no media).
package org.webrtc;

public class DefaultVideoEncoderFactory implements VideoEncoderFactory {

    public DefaultVideoEncoderFactory(EglBase.Context eglContext, boolean enableIntelVp8Encoder, boolean enableH264HighProfile) {
    }
}
