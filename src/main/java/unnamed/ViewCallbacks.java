/*
 * Callbacks for whether a view type animates and for view attach and detach events.
 */
package unnamed;

import android.view.View;

public interface ViewCallbacks {

    boolean shouldAnimate(int viewType);

    interface ViewListener {
        void onViewAttached(View v);

        void onViewDetached(View v);
    }
}
