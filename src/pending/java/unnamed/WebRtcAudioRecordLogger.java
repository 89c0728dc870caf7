/*
 * Receives WebRTC audio-record error callbacks for general, initialization and start failures, and
 * logs each at error level under the tag "WebRtc_calls", prefixed with the callback's name.
 */
package unnamed;

import android.util.Log;

import org.webrtc.voiceengine.WebRtcAudioRecord;

public class WebRtcAudioRecordLogger implements org.webrtc.voiceengine.WebRtcAudioRecord.WebRtcAudioRecordErrorCallback {

        private static final String TAG = "WebRtc_calls";

        public final AudioTrackController delegate;

        public WebRtcAudioRecordLogger(AudioTrackController delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onWebRtcAudioRecordError(String s) {
            Log.e(TAG, "onWebRtcAudioRecordError: " + s);
        }

        @Override
        public void onWebRtcAudioRecordInitError(String s) {
            Log.e(TAG, "onWebRtcAudioRecordInitError: " + s);
        }

        @Override
        public void onWebRtcAudioRecordStartError(org.webrtc.voiceengine.WebRtcAudioRecord.AudioRecordStartErrorCode audioRecordStartErrorCode, String s) {
            // Writes the start error code's string form, then ". ", then the message text.
            Log.e(TAG, "onWebRtcAudioRecordStartError: " + audioRecordStartErrorCode + ". " + s);
        }

}
