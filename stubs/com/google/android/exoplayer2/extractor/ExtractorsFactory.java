// Stand-in for ExoPlayer 2.x's com.google.android.exoplayer2.extractor.ExtractorsFactory: which
// container formats a source would read; a type only, since the stand-in player parses nothing.
package com.google.android.exoplayer2.extractor;

public interface ExtractorsFactory {
}
