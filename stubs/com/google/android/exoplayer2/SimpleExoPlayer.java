// Stand-in for ExoPlayer 2.x's com.google.android.exoplayer2.SimpleExoPlayer: a player that renders
// nothing. It keeps the state the app reads (playWhenReady, playback state, position) and tells its
// listeners: prepare() goes IDLE -> BUFFERING at once and -> READY on the player's looper. The
// duration is not known (0), so it never reaches ENDED; seekTo() moves the position.
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.source.MediaSource;

import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleExoPlayer implements Player {

    private final Handler handler;
    private final CopyOnWriteArrayList<Player.EventListener> listeners = new CopyOnWriteArrayList<>();
    private boolean playWhenReady;
    private int playbackState = STATE_IDLE;
    private long positionMs;
    private MediaSource mediaSource;
    private boolean released;

    SimpleExoPlayer(Looper looper) {
        handler = new Handler(looper);
    }

    public void addListener(Player.EventListener listener) {
        listeners.addIfAbsent(listener);
    }

    public void removeListener(Player.EventListener listener) {
        listeners.remove(listener);
    }

    /** Starts loading the source from its beginning; READY follows on the player's looper. */
    public void prepare(MediaSource mediaSource) {
        if (released) {
            return;
        }
        this.mediaSource = mediaSource;
        handler.removeCallbacksAndMessages(null);
        positionMs = 0;
        setState(STATE_BUFFERING, true);
        handler.post(() -> {
            if (!released && this.mediaSource == mediaSource && playbackState == STATE_BUFFERING) {
                setState(STATE_READY, false);
            }
        });
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) {
            return;
        }
        this.playWhenReady = playWhenReady;
        for (Player.EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, playbackState);
        }
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public int getPlaybackState() {
        return playbackState;
    }

    public void seekTo(long positionMs) {
        this.positionMs = Math.max(0, positionMs);
        for (Player.EventListener listener : listeners) {
            listener.onSeekProcessed();
        }
    }

    public long getCurrentPosition() {
        return positionMs;
    }

    /** Nothing is loaded ahead of the position. */
    public long getBufferedPosition() {
        return positionMs;
    }

    /** The length of the media is not known: nothing reads it. */
    public long getDuration() {
        return 0;
    }

    /** Stops for good: no more events, and prepare() does nothing afterwards. */
    public void release() {
        released = true;
        handler.removeCallbacksAndMessages(null);
        mediaSource = null;
        playbackState = STATE_IDLE;
        listeners.clear();
    }

    private void setState(int state, boolean loading) {
        playbackState = state;
        for (Player.EventListener listener : listeners) {
            listener.onLoadingChanged(loading);
            listener.onPlayerStateChanged(playWhenReady, state);
        }
    }
}
