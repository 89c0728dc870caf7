/*
 * Forwards taps on the broadcast player's post-live button to the fragment's onBtnPostLiveClick.
 * ButterKnife's debouncing base class drops further clicks that arrive before the current one has
 * been handled.
 */
package unnamed;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.jalviria.fragments.BroadcastPlayerFragment;
import com.jalviria.fragments.BroadcastPlayerFragment_ViewBinding;

public class PostLiveClickListener extends DebouncingOnClickListener {

    public final BroadcastPlayerFragment_ViewBinding viewBinding;
    public final BroadcastPlayerFragment fragment;

    public PostLiveClickListener(BroadcastPlayerFragment_ViewBinding broadcastPlayerFragment_viewBinding, BroadcastPlayerFragment fragment) {
        this.viewBinding = broadcastPlayerFragment_viewBinding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        this.fragment.onBtnPostLiveClick();
    }
}
