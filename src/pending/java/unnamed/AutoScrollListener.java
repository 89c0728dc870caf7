/*
 * Keeps a ScrollSelectView's scroll bar in step with a RecyclerView. While the list scrolls, the
 * handle is moved to a position computed from the list. Scroll-state changes show the bar when a
 * drag starts and queue a hide when the list goes idle.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

public class AutoScrollListener extends RecyclerView.OnScrollListener {
    public final ScrollSelectView target;

    public AutoScrollListener(ScrollSelectView target) {
        this.target = target;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // A selected handle is left in place, so list movement never pulls the handle away from
        // its current position.
        if (!ScrollSelectView.getHandle(target).isSelected() && target.isEnabled()) {
            ScrollSelectView.updateHandlePosition(target, ScrollSelectView.computeScrollPosition(target, recyclerView));
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (target.isEnabled()) {
            // The settling state falls through both branches and changes nothing.
            if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    // The queued hide and any running animation are cancelled first, so a hide
                    // posted at the last idle cannot fire during the drag.
                    target.getHandler().removeCallbacks(ScrollSelectView.getHideRunnable(target));
                    ScrollSelectView.cancel(target, ScrollSelectView.getAnimator(target));
                    if (!ScrollSelectView.isVisible(target, ScrollSelectView.getScrollbar(target))) {
                        ScrollSelectView.showScrollbar(target);
                    }
                }
            } else if (ScrollSelectView.isAutoHideEnabled(target) && !ScrollSelectView.getHandle(target).isSelected()) {
                // hide again after a second of inactivity
                target.getHandler().postDelayed(ScrollSelectView.getHideRunnable(target), 1000L);
            }
        }
    }
}
