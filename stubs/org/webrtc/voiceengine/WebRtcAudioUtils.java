// Stand-in for WebRTC's org.webrtc.voiceengine.WebRtcAudioUtils: keeps the process-wide audio
// processing settings the app makes. No audio is processed here (no media).
package org.webrtc.voiceengine;

public final class WebRtcAudioUtils {

    private static volatile boolean webRtcBasedAcousticEchoCanceler;
    private static volatile boolean webRtcBasedNoiseSuppressor;

    private WebRtcAudioUtils() {
    }

    public static void setWebRtcBasedAcousticEchoCanceler(boolean enable) {
        webRtcBasedAcousticEchoCanceler = enable;
    }

    public static void setWebRtcBasedNoiseSuppressor(boolean enable) {
        webRtcBasedNoiseSuppressor = enable;
    }
}
