// Stand-in for WebRTC's org.webrtc.audio.AudioDeviceModule: the type PeerConnectionFactory.Builder
// takes. There is no audio device here (no media).
package org.webrtc.audio;

public interface AudioDeviceModule {
}
