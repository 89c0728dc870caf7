/*
 * Debounced click listener that forwards each click, with the clicked view, to the fragment's
 * onEtCommentClick. The binding reference is stored, but doClick never uses it.
 */
package unnamed;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.jalviria.fragments.BroadcastPlayerFragment;
import com.jalviria.fragments.BroadcastPlayerFragment_ViewBinding;

public class CommentClickListener extends DebouncingOnClickListener {
    public final BroadcastPlayerFragment_ViewBinding binding;

    public final BroadcastPlayerFragment fragment;

    public CommentClickListener(BroadcastPlayerFragment_ViewBinding binding, BroadcastPlayerFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        this.fragment.onEtCommentClick(view);
    }
}
