package unnamed;

import android.widget.AbsListView;

public class ScrollStateListener implements AbsListView.OnScrollListener {

  public final ScrollingList list;

  public ScrollStateListener(ScrollingList list) {
    this.list = list;
  }

  @Override
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

  }

  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState) {

    // check scrollState to pause or continue the image loading
    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING)
      ImageLoader.with(view.getContext()).pause();
    else
      ImageLoader.with(view.getContext()).resume();

  }

}
