// Stand-in for WebRTC's org.webrtc.VideoFrame: only the type that VideoSink.onFrame names. The
// stand-in carries no media, so no frame is ever made.
package org.webrtc;

public class VideoFrame {

    private VideoFrame() {
    }
}
