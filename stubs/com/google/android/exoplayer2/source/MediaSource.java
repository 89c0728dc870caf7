// Stand-in for ExoPlayer 2.x's com.google.android.exoplayer2.source.MediaSource: what
// SimpleExoPlayer.prepare takes. The stand-in player loads nothing from it.
package com.google.android.exoplayer2.source;

public interface MediaSource {
}
