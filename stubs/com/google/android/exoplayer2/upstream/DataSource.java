// Stand-in for ExoPlayer 2.x's com.google.android.exoplayer2.upstream.DataSource: the type of a media
// reader and of its factory; the stand-in player opens none.
package com.google.android.exoplayer2.upstream;

public interface DataSource {

    /** Makes the readers a media source would use. */
    interface Factory {
    }
}
