/*
 * Holds the LockRoomView_ViewBinding it was made with and the view it calls. Each tap first passes
 * ButterKnife's debounce, which ignores taps while its static enabled flag is off, and only then
 * does onBackClicked run on the view.
 */
package unnamed;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.elrelix.calls_implementation.views.LockRoomView;
import com.elrelix.calls_implementation.views.LockRoomView_ViewBinding;

/**
 * Back button of the lock-room view: calls the view's onBackClicked.
 */
public class LockRoomBackClickListener extends DebouncingOnClickListener {
    public final LockRoomView_ViewBinding binding;
    public final LockRoomView view;

    public LockRoomBackClickListener(LockRoomView_ViewBinding binding, LockRoomView view) {
        this.binding = binding;
        this.view = view;
    }

    @Override
    public void doClick(View p) {
        this.view.onBackClicked();
    }
}
