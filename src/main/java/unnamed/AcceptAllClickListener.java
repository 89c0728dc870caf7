/*
 * Because it extends DebouncingOnClickListener, a quick burst of taps reaches doClick only once.
 * The clicked view is ignored, and the call goes to the LockRoomView given at construction.
 */
package unnamed;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.elrelix.calls_implementation.views.LockRoomView;
import com.elrelix.calls_implementation.views.LockRoomView_ViewBinding;

/**
 * Accept-all button of the lock-room view: calls the view's onAcceptClicked.
 */
public class AcceptAllClickListener extends DebouncingOnClickListener {
    public final LockRoomView_ViewBinding binding;
    public final LockRoomView view;

    public AcceptAllClickListener(LockRoomView_ViewBinding binding, LockRoomView view) {
        this.binding = binding;
        this.view = view;
    }

    @Override
    public void doClick(View p) {
        this.view.onAcceptClicked();
    }
}
