/*
 * Scroll listener for the image-selector list that pauses Glide image requests while the list is
 * flinging and resumes them in every other scroll state; per-item scroll callbacks do nothing.
 */
package unnamed;

import android.widget.AbsListView;

import com.bumptech.glide.Glide;

public class ScrollStateListener implements AbsListView.OnScrollListener {

  public final MultiImageSelectorFragment list;

  public ScrollStateListener(MultiImageSelectorFragment list) {
    this.list = list;
  }

  @Override
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

  }

  /**
   * Glide is looked up from the view's context on each state change.
   */
  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState) {

    // check scrollState to pause or continue the image loading
    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING)
      Glide.with(view.getContext()).pauseRequests();
    else
      Glide.with(view.getContext()).resumeRequests();

  }

}
