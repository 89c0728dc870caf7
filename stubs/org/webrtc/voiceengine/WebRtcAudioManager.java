// Stand-in for WebRTC's org.webrtc.voiceengine.WebRtcAudioManager: keeps the process-wide setting
// the app makes. No audio device is opened here (no media).
package org.webrtc.voiceengine;

public class WebRtcAudioManager {

    private static volatile boolean blacklistDeviceForOpenSLESUsage;

    private WebRtcAudioManager() {
    }

    public static void setBlacklistDeviceForOpenSLESUsage(boolean enable) {
        blacklistDeviceForOpenSLESUsage = enable;
    }
}
