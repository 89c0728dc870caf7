/*
 * Forwards each click that gets through to the fragment's onOpenCommentsClicked. The
 * DebouncingOnClickListener base class drops rapid repeat clicks before doClick runs. The binding
 * reference is stored here but not read.
 */
package unnamed;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.jalviria.fragments.BroadcastPlayerFragment;
import com.jalviria.fragments.BroadcastPlayerFragment_ViewBinding;

public class OpenCommentsClickListener extends DebouncingOnClickListener {
    public final BroadcastPlayerFragment_ViewBinding binding;
    public final BroadcastPlayerFragment fragment;

    public OpenCommentsClickListener(BroadcastPlayerFragment_ViewBinding binding, BroadcastPlayerFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View v) {
        fragment.onOpenCommentsClicked();
    }
}
