// Stand-in for ExoPlayer 2.x's com.google.android.exoplayer2.extractor.DefaultExtractorsFactory: the
// default set of container formats; the stand-in player parses nothing.
package com.google.android.exoplayer2.extractor;

public final class DefaultExtractorsFactory implements ExtractorsFactory {

    public DefaultExtractorsFactory() {}
}
