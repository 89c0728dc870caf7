// Stand-in for WebRTC's org.webrtc.voiceengine.WebRtcAudioTrack: keeps the error callback the app
// registers. Nothing plays here (no media), so no error is ever reported to it.
package org.webrtc.voiceengine;

public class WebRtcAudioTrack {

    /** No playout is ever started here, so no start error code exists to report. */
    public enum AudioTrackStartErrorCode {
    }

    public interface ErrorCallback {
        void onWebRtcAudioTrackInitError(String errorMessage);

        void onWebRtcAudioTrackStartError(AudioTrackStartErrorCode errorCode, String errorMessage);

        void onWebRtcAudioTrackError(String errorMessage);
    }

    private static volatile ErrorCallback errorCallback;

    private WebRtcAudioTrack() {
    }

    public static void setErrorCallback(ErrorCallback callback) {
        errorCallback = callback;
    }
}
