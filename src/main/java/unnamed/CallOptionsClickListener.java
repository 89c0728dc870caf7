/*
 * Debounced click listener that forwards each click to onTxtTransferCallClicked on the
 * CallOptionsLayoutView it was built with. doClick does not use the binding reference or the
 * clicked View argument.
 */
package unnamed;

import android.view.View;

import com.elrelix.calls_implementation.views.CallOptionsLayoutView;
import com.elrelix.calls_implementation.views.CallOptionsLayoutView_ViewBinding;
import butterknife.internal.DebouncingOnClickListener;

public class CallOptionsClickListener extends DebouncingOnClickListener{
    public final CallOptionsLayoutView_ViewBinding binding;

    public final CallOptionsLayoutView view;

    public CallOptionsClickListener(CallOptionsLayoutView_ViewBinding binding, CallOptionsLayoutView view) {
        this.binding = binding;
        this.view = view;
    }

    @Override
    public void doClick(View view) {
        this.view.onTxtTransferCallClicked();
    }
}
