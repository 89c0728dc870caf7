// Stand-in for ExoPlayer 2.x's com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection:
// only its Factory is made, for DefaultTrackSelector; the stand-in player selects no tracks.
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;

public final class AdaptiveTrackSelection {

    private AdaptiveTrackSelection() {}

    /** Would pick a track by the measured bandwidth. */
    public static final class Factory {

        private final DefaultBandwidthMeter bandwidthMeter;

        public Factory(DefaultBandwidthMeter bandwidthMeter) {
            this.bandwidthMeter = bandwidthMeter;
        }
    }
}
