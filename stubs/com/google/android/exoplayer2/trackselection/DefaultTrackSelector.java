// Stand-in for ExoPlayer 2.x's com.google.android.exoplayer2.trackselection.DefaultTrackSelector:
// handed to ExoPlayerFactory; the stand-in player has no tracks to select.
package com.google.android.exoplayer2.trackselection;

public final class DefaultTrackSelector {

    private final AdaptiveTrackSelection.Factory trackSelectionFactory;

    public DefaultTrackSelector(AdaptiveTrackSelection.Factory trackSelectionFactory) {
        this.trackSelectionFactory = trackSelectionFactory;
    }
}
