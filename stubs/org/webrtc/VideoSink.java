// Stand-in for WebRTC's org.webrtc.VideoSink: what a VideoTrack hands its frames to.
package org.webrtc;

public interface VideoSink {
    void onFrame(VideoFrame frame);
}
