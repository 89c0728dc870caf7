// Stand-in for ExoPlayer 2.x's com.google.android.exoplayer2.ExoPlaybackException: the error type a
// Player.EventListener receives. The stand-in player plays nothing and so never raises one.
package com.google.android.exoplayer2;

import java.io.IOException;

public final class ExoPlaybackException extends Exception {

    /** The media source failed to load. */
    public static final int TYPE_SOURCE = 0;

    public final int type;

    private ExoPlaybackException(int type, Throwable cause) {
        super(cause);
        this.type = type;
    }

    /** The loading error; only for TYPE_SOURCE. */
    public IOException getSourceException() {
        if (type != TYPE_SOURCE) {
            throw new IllegalStateException("not a source error");
        }
        return (IOException) getCause();
    }
}
