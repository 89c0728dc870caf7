/*
 * Pauses Glide image loading while a list is flinging and resumes it on every other scroll state,
 * which reduces decoding work during fast scrolls.
 */
package unnamed;

import android.widget.AbsListView;

import com.bumptech.glide.Glide;

public class ScrollPauseListener implements AbsListView.OnScrollListener {

    public final ListFragmentHost listener;

    public ScrollPauseListener(ListFragmentHost listener) {
        this.listener = listener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        // Idle and touch-scroll states both resume requests.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
            Glide.with(view.getContext()).pauseRequests();
        } else {
            Glide.with(view.getContext()).resumeRequests();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
