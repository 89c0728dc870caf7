package unnamed;

import com.jalviria.fragments.BroadcastPlayerFragment;

/** Hides the player's controls (BroadcastPlayerFragment posts and runs it). */
public class HideControlsRunnable implements Runnable {
    public final BroadcastPlayerFragment fragment;

    public HideControlsRunnable(BroadcastPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.hideControls();
    }
}
