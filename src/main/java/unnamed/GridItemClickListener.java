/*
 * Forwards a tile tap to its view holder; ButterKnife's DebouncingOnClickListener drops further
 * clicks until it re-enables itself on the next main-thread post, and only then calls doClick.
 */
package unnamed;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.jalviria.ui.main.hello.otherOptions.HelloGridRecycleAdapter;
import com.jalviria.ui.main.hello.otherOptions.HelloGridRecycleAdapter$MainViewHolder_ViewBinding;

/**
 * A tap on a tile of the remote's HELLO feature grid: calls the holder's onItemViewClicked.
 */
public class GridItemClickListener extends DebouncingOnClickListener {
    public final HelloGridRecycleAdapter$MainViewHolder_ViewBinding binding;
    public final HelloGridRecycleAdapter.MainViewHolder holder;

    public GridItemClickListener(HelloGridRecycleAdapter$MainViewHolder_ViewBinding binding, HelloGridRecycleAdapter.MainViewHolder holder) {
        this.binding = binding;
        this.holder = holder;
    }

    @Override
    public void doClick(View p) {
        // The clicked view is ignored: the holder fixed at construction decides what the tap does.
        this.holder.onItemViewClicked();
    }
}
