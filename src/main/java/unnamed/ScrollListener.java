package unnamed;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Pages a list in: the first page is loaded by its screen; each time the list's last row comes
 * into view with more rows than at the last request, the next page's index (2, 3 ...) is asked for.
 */
public abstract class ScrollListener extends RecyclerView.OnScrollListener {
    /** As the screen gives it (ContactRequestsCallback). */
    public final boolean isSwipeRefresh;
    private int index = 1;
    private int requestedAt = 0;

    public ScrollListener(boolean isSwipeRefresh) {
        this.isSwipeRefresh = isSwipeRefresh;
    }

    public abstract void onIndexChanged(int index);

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int count = layoutManager.getItemCount();
        if (count > requestedAt && layoutManager.findLastVisibleItemPosition() == count - 1) {
            requestedAt = count;
            onIndexChanged(++index);
        }
    }
}
