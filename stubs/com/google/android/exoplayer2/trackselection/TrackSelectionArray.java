// Stand-in for ExoPlayer 2.x's com.google.android.exoplayer2.trackselection.TrackSelectionArray: only a
// type in Player.EventListener.onTracksChanged, which the stand-in player never calls.
package com.google.android.exoplayer2.trackselection;

public final class TrackSelectionArray {

    private TrackSelectionArray() {}
}
