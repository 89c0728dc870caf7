// Stand-in for ExoPlayer 2.x's com.google.android.exoplayer2.Timeline: only a type in
// Player.EventListener.onTimelineChanged, which the stand-in player never calls.
package com.google.android.exoplayer2;

public abstract class Timeline {
}
