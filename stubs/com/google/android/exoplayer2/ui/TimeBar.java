// Stand-in for ExoPlayer 2.x's com.google.android.exoplayer2.ui.TimeBar: a seek bar that tells its
// scrub listeners where the user drags it.
package com.google.android.exoplayer2.ui;

public interface TimeBar {

    interface OnScrubListener {
        void onScrubStart(TimeBar timeBar, long position);

        void onScrubMove(TimeBar timeBar, long position);

        void onScrubStop(TimeBar timeBar, long position, boolean canceled);
    }
}
