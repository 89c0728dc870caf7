package unnamed;

import android.content.Context;
import android.media.AudioManager;

/**
 * The device audio settings a call changes: audio mode, speaker or earpiece, microphone. Route 0
 * is the speaker, any other route the earpiece. release puts everything back as it was before the
 * first change.
 */
public class CallServiceClient {
    public static CallServiceClient instance;

    public final AudioManager audioManager;
    public final int savedMode;
    public final boolean savedSpeakerOn;
    public final boolean savedMicMuted;

    public static synchronized CallServiceClient getInstance(Context context) {
        if (instance == null) {
            instance = new CallServiceClient(context.getApplicationContext());
        }
        return instance;
    }

    public CallServiceClient(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        savedMode = audioManager.getMode();
        savedSpeakerOn = audioManager.isSpeakerphoneOn();
        savedMicMuted = audioManager.isMicrophoneMute();
    }

    public void setAudioMode(int audioMode) {
        audioManager.setMode(audioMode);
    }

    public boolean isSpeakerOn() {
        return audioManager.isSpeakerphoneOn();
    }

    public void setAudioRoute(int audioRoute) {
        audioManager.setSpeakerphoneOn(audioRoute == 0);
    }

    /** true while the microphone is on. */
    public boolean getMicState() {
        return !audioManager.isMicrophoneMute();
    }

    public void setMicState(boolean on) {
        audioManager.setMicrophoneMute(!on);
    }

    public int getRingerMode() {
        return audioManager.getRingerMode();
    }

    public boolean isSilenced() {
        return audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT;
    }

    /** In-call tones are played even on a silenced phone. */
    public boolean isSoundForced() {
        return audioManager.getMode() == AudioManager.MODE_IN_COMMUNICATION;
    }

    public void release() {
        audioManager.setMode(savedMode);
        audioManager.setSpeakerphoneOn(savedSpeakerOn);
        audioManager.setMicrophoneMute(savedMicMuted);
        instance = null;
    }
}
