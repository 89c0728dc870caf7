/*
 * Plays call-progress sounds and vibration for a call screen, and passes mute, speaker and
 * audio-route requests on to CallServiceClient. One shared instance, built from the application
 * context, holds the current CallState, the MediaPlayer and the vibrator. setCallState first calls
 * stopRinging and then posts the sound choice to the main looper. stopRinging also posts its
 * teardown to that looper, so the old player stops before the new sound starts. release tears
 * everything down and drops the shared instance.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;

public class CallRingtoneManager {

    public static CallRingtoneManager instance;
    public CallPreferences preferences;
    public Context context;
    public Vibrator vibrator;
    public CallState callState;
    public MediaPlayer mediaPlayer;
    public boolean callActive = false;

    /**
     * Synchronized so that concurrent first calls create only one instance. Only the application
     * context is kept.
     */
    public static synchronized CallRingtoneManager getInstance(Context context) {
        if(instance == null){
            instance = new CallRingtoneManager(context.getApplicationContext());
        }
        return instance;
    }

    public CallRingtoneManager(Context context){
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        this.context = context;
        initPreferences();
    }

    /**
     * Runs from the constructor and again on every setCallState, so each state change reads the
     * current session options. A null from SessionPreferences falls back to a default
     * CallPreferences.
     */
    public final void initPreferences(){
        preferences = SessionPreferences.getNotificationOptions();
        if(preferences == null)
            preferences = new CallPreferences();
    }

    public void setAudioMode(int audioMode){
        CallServiceClient.getInstance(context).setAudioMode(audioMode);
    }

    public boolean isCallActive(){
        return callActive;
    }

    public boolean isSpeakerOn(){
        return CallServiceClient.getInstance(context).isSpeakerOn();
    }

    public void mute(){
        setMuted(true);
    }


    /**
     * The flags are cleared at once under the lock, but the player and vibrator are touched only
     * on the main looper. The player is stopped and released only while it is playing. The
     * reference is dropped in both cases, so the next playRingtone creates a new player.
     */
    public void stopRinging(){
        synchronized(this){
            callActive = false;
            callState = null;
            new Handler(Looper.getMainLooper()).post(() -> {
                if(mediaPlayer != null) {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.stop();
                        mediaPlayer.release();
                    }
                    mediaPlayer = null;
                }
                vibrator.cancel();
            });
        }
    }


    /**
     * Flips whatever mic state the client reports; isMuted reads the same state inverted.
     */
    public void toggleMute(){
        CallServiceClient.getInstance(context).setMicState(!CallServiceClient.getInstance(context).getMicState());
    }

    public void toggleAudioRoute(){
        // Passes route 2 when the client reports the speaker on and 0 otherwise, then sets
        // MODE_IN_COMMUNICATION.
        int audioRoute = CallServiceClient.getInstance(context).isSpeakerOn() ? 2 : 0;
        setAudioRoute(audioRoute);
        setAudioMode(AudioManager.MODE_IN_COMMUNICATION);
    }


    public boolean isMuted(){
        return !CallServiceClient.getInstance(context).getMicState();
    }



    /**
     * The four connection and participant states play in every ringer mode, and of those only
     * MyConnectionDropped loops. Incoming rings and vibrates in normal mode, only vibrates in
     * vibrate mode and is silent otherwise. Outgoing, the busy group and Reconnecting loop in
     * every ringer mode. CallDropped and a null state match no branch, so nothing starts.
     */
    public void setCallState(final CallState callState){
        stopRinging();
        callActive = true;
        initPreferences();
        this.callState = callState;
        // This post goes on the same main-looper queue after stopRinging's post, so the teardown
        // runs first.
        new Handler(Looper.getMainLooper()).post(() -> {
            if(callState == CallState.MyConnectionDropped){
                playRingtone(RawResources.reconnecting, true);
            }else if(callState == CallState.OwnerDisconnected){
                playRingtone(RawResources.owner_disconnected, false);
            }else if(callState == CallState.ParticipantLeft){
                playRingtone(RawResources.participant_left_the_call, false);
            }else if(callState == CallState.ParticipantJoinsTheCall){
                playRingtone(RawResources.participant_joined_the_call, false);
            }else{
                int currentAudioMode = CallServiceClient.getInstance(context).getRingerMode();
                if(currentAudioMode == AudioManager.RINGER_MODE_NORMAL){
                    if(callState == CallState.Incoming){
                        playRingtone(RawResources.phone_ringing, true);
                        // The pattern starts with no delay, vibrates 500 ms and pauses 500 ms.
                        // Repeat index 0 loops it until stopRinging cancels the vibrator.
                        vibrator.vibrate(new long[]{0, 500, 500}, 0);
                    }else if(callState == CallState.Outgoing){
                        playRingtone(RawResources.call_ringing, true);
                    }else if(callState == CallState.Busy || callState == CallState.Offline || callState == CallState.Declined || callState == CallState.NotAnswering){
                        playRingtone(RawResources.busy_signal, true);
                    }else if(callState == CallState.Reconnecting){
                        playRingtone(RawResources.reconnecting, true);
                    }
                }else if(currentAudioMode == AudioManager.RINGER_MODE_VIBRATE){
                    if(callState == CallState.Outgoing){
                        playRingtone(RawResources.call_ringing, true);
                    }else if(callState == CallState.Incoming){
                        vibrator.vibrate(new long[]{0, 500, 500}, 0);
                    }else if(callState == CallState.Busy || callState == CallState.Offline || callState == CallState.Declined || callState == CallState.NotAnswering){
                        playRingtone(RawResources.busy_signal, true);
                    }else if(callState == CallState.Reconnecting){
                        playRingtone(RawResources.reconnecting, true);
                    }
                }else{
                    if(callState == CallState.Outgoing){
                        playRingtone(RawResources.call_ringing, true);
                    }else if(callState == CallState.Busy || callState == CallState.Offline || callState == CallState.Declined || callState == CallState.NotAnswering){
                        playRingtone(RawResources.busy_signal, true);
                    }else if(callState == CallState.Reconnecting){
                        playRingtone(RawResources.reconnecting, true);
                    }
                }
            }
        });
    }

    public void setAudioRoute(int audioRoute){
        CallServiceClient.getInstance(context).setAudioRoute(audioRoute);
    }

    /**
     * Nothing plays when the client reports silenced, unless it also reports sound forced. Without
     * a player, one is built with MediaPlayer.create. Otherwise the raw resource is opened as a
     * file descriptor and set as the existing player's data source. Any exception is printed and
     * swallowed, so a failed sound never reaches the caller.
     */
    public final void playRingtone(int resId, boolean looping){
        synchronized(this){
            try{
                if(!CallServiceClient.getInstance(context).isSilenced() || CallServiceClient.getInstance(context).isSoundForced()) {
                    if (mediaPlayer != null) {
                        AssetFileDescriptor afd = context.getResources().openRawResourceFd(resId);
                        if (afd == null) return;
                        mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                        afd.close();
                    } else {
                        mediaPlayer = MediaPlayer.create(context, resId);
                    }
                    mediaPlayer.setLooping(looping);
                    mediaPlayer.start();
                }
            }catch(Exception ignored){ ignored.printStackTrace();}
        }
    }

    /**
     * The audioMode argument is not read; the stored state is replayed. That state is null after
     * stopRinging, and then no sound starts.
     */
    public void refreshCallState(int audioMode){
        setCallState(callState);
    }

    public enum CallState{
        Incoming,
        Outgoing,
        Busy,
        Offline,
        Declined,
        NotAnswering,
        CallDropped,
        Reconnecting,
        OwnerDisconnected,
        MyConnectionDropped,
        ParticipantLeft,
        ParticipantJoinsTheCall
    }

    /**
     * Muting means turning the microphone off, hence the inverted flag.
     */
    public void setMuted(boolean isMuted){
        CallServiceClient.getInstance(context).setMicState(!isMuted);
    }

    public void release(){
        stopRinging();
        if(CallServiceClient.getInstance(context) != null) {
            CallServiceClient.getInstance(context).release();
        }
        // Later getInstance calls then build a new manager with fresh preferences.
        instance = null;
    }
}
