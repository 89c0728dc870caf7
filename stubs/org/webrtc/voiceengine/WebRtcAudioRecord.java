// Stand-in for WebRTC's org.webrtc.voiceengine.WebRtcAudioRecord: keeps the error callback the app
// registers. Nothing records here (no media), so no error is ever reported to it.
package org.webrtc.voiceengine;

public class WebRtcAudioRecord {

    /** No recording is ever started here, so no start error code exists to report. */
    public enum AudioRecordStartErrorCode {
    }

    public interface WebRtcAudioRecordErrorCallback {
        void onWebRtcAudioRecordInitError(String errorMessage);

        void onWebRtcAudioRecordStartError(AudioRecordStartErrorCode errorCode, String errorMessage);

        void onWebRtcAudioRecordError(String errorMessage);
    }

    private static volatile WebRtcAudioRecordErrorCallback errorCallback;

    private WebRtcAudioRecord() {
    }

    public static void setErrorCallback(WebRtcAudioRecordErrorCallback callback) {
        errorCallback = callback;
    }
}
