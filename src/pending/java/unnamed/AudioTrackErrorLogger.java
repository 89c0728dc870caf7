/*
 * A WebRTC audio-track error callback that only logs each general error, init failure and start
 * failure under the WebRtc_calls tag. The stored AudioTrackController is not used by these
 * methods.
 */
package unnamed;

import android.util.Log;

import org.webrtc.voiceengine.WebRtcAudioTrack;

public class AudioTrackErrorLogger implements WebRtcAudioTrack.ErrorCallback {

    public final AudioTrackController controller;

    public AudioTrackErrorLogger(AudioTrackController controller) {
        this.controller = controller;
    }

    @Override
    public void onWebRtcAudioTrackError(String errorMessage) {
        Log.e("WebRtc_calls", "onWebRtcAudioTrackError: " + errorMessage);
    }

    @Override
    public void onWebRtcAudioTrackInitError(String errorMessage) {
        Log.e("WebRtc_calls", "onWebRtcAudioTrackInitError: " + errorMessage);
    }

    @Override
    public void onWebRtcAudioTrackStartError(WebRtcAudioTrack.AudioTrackStartErrorCode errorCode, String errorMessage) {
        // Start errors log the error code ahead of the message.
        Log.e("WebRtc_calls","onWebRtcAudioTrackStartError: " + errorCode + ". " + errorMessage);
    }
}
