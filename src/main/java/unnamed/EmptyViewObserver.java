/*
 * Keeps the empty view of a RecyclerViewWithEmptyView in step with its adapter by calling
 * updateEmptyView after full changes, inserts and removals. Range-change and move events keep the
 * base class behavior and trigger no update.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import com.elrelix.utils.RecyclerViewWithEmptyView;

public class EmptyViewObserver extends RecyclerView.AdapterDataObserver {

    public final RecyclerViewWithEmptyView view;

    public EmptyViewObserver(RecyclerViewWithEmptyView view) {
        this.view = view;
    }

    @Override
    public void onChanged() {
        view.updateEmptyView();
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        view.updateEmptyView();
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
        view.updateEmptyView();
    }

}
