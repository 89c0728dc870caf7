// Stand-in for WebRTC's org.webrtc.DefaultVideoDecoderFactory (hardware-backed decoders): a plain
// marker, no decoding (no media).
package org.webrtc;

public class DefaultVideoDecoderFactory implements VideoDecoderFactory {

    public DefaultVideoDecoderFactory(EglBase.Context eglContext) {
    }
}
