// Stand-in for ExoPlayer 2.x's com.google.android.exoplayer2.ExoPlayerFactory (dropped after 2.11):
// makes the stand-in SimpleExoPlayer, whose events arrive on the calling thread's looper (or the
// main looper).
package com.google.android.exoplayer2;

import android.content.Context;
import android.os.Looper;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

public final class ExoPlayerFactory {

    private ExoPlayerFactory() {}

    public static SimpleExoPlayer newSimpleInstance(Context context, DefaultTrackSelector trackSelector) {
        Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        return new SimpleExoPlayer(looper);
    }
}
