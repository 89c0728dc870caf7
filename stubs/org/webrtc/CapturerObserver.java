// Stand-in for WebRTC's org.webrtc.CapturerObserver: the type VideoSource.getCapturerObserver()
// hands to a capturer. The stand-in capturers deliver no frames, so it has nothing to receive.
package org.webrtc;

public interface CapturerObserver {
}
