/*
 * One-shot global layout listener for a StickyHeadersStaggeredGridLayoutManager. After the next
 * layout pass it unregisters itself. When the manager's stored value is not -1, it passes that
 * value and a second stored value back into the manager, then resets the pair to -1 and
 * Integer.MIN_VALUE.
 */
package unnamed;

import android.view.ViewTreeObserver;

import com.jay.widget.StickyHeadersStaggeredGridLayoutManager;

public class StickyHeaderLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final StickyHeadersStaggeredGridLayoutManager manager;
    public final ViewTreeObserver observer;

    public StickyHeaderLayoutListener(StickyHeadersStaggeredGridLayoutManager manager, ViewTreeObserver observer) {
        this.manager = manager;
        this.observer = observer;
    }

    @Override
    public void onGlobalLayout() {
        // Removing the listener first confines the work to a single layout pass. The observer
        // captured at construction must still be alive, or removeOnGlobalLayoutListener throws
        // IllegalStateException.
        this.observer.removeOnGlobalLayoutListener(this);
        // When the value is -1, both the call and the reset are skipped.
        if(StickyHeadersStaggeredGridLayoutManager.b(this.manager) != -1) {
            this.manager.e(StickyHeadersStaggeredGridLayoutManager.b(this.manager), StickyHeadersStaggeredGridLayoutManager.c(this.manager));
            StickyHeadersStaggeredGridLayoutManager.a(this.manager, -1, -2147483648);
        }

    }
}
