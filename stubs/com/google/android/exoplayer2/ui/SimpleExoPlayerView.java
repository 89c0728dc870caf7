// Stand-in for ExoPlayer 2.x's com.google.android.exoplayer2.ui.SimpleExoPlayerView: a FrameLayout
// that holds the player it is given and shows the default artwork; the stand-in player renders no
// video frames, so the artwork is what stays on screen.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.exoplayer2.Player;

public class SimpleExoPlayerView extends FrameLayout {

    private final ImageView artworkView;
    private Player player;
    private Bitmap defaultArtwork;

    public SimpleExoPlayerView(Context context) {
        this(context, null);
    }

    public SimpleExoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        artworkView = new ImageView(context);
        artworkView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        artworkView.setVisibility(GONE);
        addView(artworkView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setPlayer(Player player) {
        this.player = player;
    }

    public Player getPlayer() {
        return player;
    }

    public void setDefaultArtwork(Bitmap defaultArtwork) {
        this.defaultArtwork = defaultArtwork;
        artworkView.setImageBitmap(defaultArtwork);
        artworkView.setVisibility(defaultArtwork != null ? VISIBLE : GONE);
    }

    public Bitmap getDefaultArtwork() {
        return defaultArtwork;
    }
}
