// Stand-in for ExoPlayer 2.x's com.google.android.exoplayer2.PlaybackParameters: only a type in
// Player.EventListener.onPlaybackParametersChanged, which the stand-in player never calls.
package com.google.android.exoplayer2;

public final class PlaybackParameters {

    private PlaybackParameters() {}
}
