// Stand-in for ExoPlayer 2.x's com.google.android.exoplayer2.upstream.DefaultBandwidthMeter: handed to
// track selection and data sources as a transfer listener; nothing is transferred, so it measures
// nothing.
package com.google.android.exoplayer2.upstream;

public final class DefaultBandwidthMeter implements TransferListener {

    public DefaultBandwidthMeter() {}
}
