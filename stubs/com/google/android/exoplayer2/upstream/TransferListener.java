// Stand-in for ExoPlayer 2.x's com.google.android.exoplayer2.upstream.TransferListener: who is told
// of data transfers; a type only, since the stand-in player transfers nothing.
package com.google.android.exoplayer2.upstream;

public interface TransferListener {
}
