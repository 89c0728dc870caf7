/*
 * Touch listener that hands every touch event on the player view to
 * BroadcastPlayerFragment.onPlayerViewClicked, whatever the action type.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.jalviria.fragments.BroadcastPlayerFragment;
import com.jalviria.fragments.BroadcastPlayerFragment_ViewBinding;

public class PlayerTouchListener implements View.OnTouchListener {

    public final BroadcastPlayerFragment_ViewBinding binding;
    public final BroadcastPlayerFragment fragment;

    public PlayerTouchListener(BroadcastPlayerFragment_ViewBinding binding, BroadcastPlayerFragment closure) {
        this.binding = binding;
        this.fragment = closure;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // The fragment's return value decides whether the touch is consumed; returning true keeps
        // the view's own touch handling from running.
        return this.fragment.onPlayerViewClicked();
    }
}
