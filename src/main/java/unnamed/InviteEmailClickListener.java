/*
 * Forwards each click that gets through to the view's onInviteEmail. The DebouncingOnClickListener
 * base class drops rapid repeat clicks before doClick runs. The binding reference is stored here
 * but not read.
 */
package unnamed;

import android.view.View;

import com.elrelix.calls_implementation.views.CallOptionsLayoutView;
import com.elrelix.calls_implementation.views.CallOptionsLayoutView_ViewBinding;
import butterknife.internal.DebouncingOnClickListener;

public class InviteEmailClickListener extends DebouncingOnClickListener {
    public final CallOptionsLayoutView_ViewBinding binding;
    public final CallOptionsLayoutView view;

    public InviteEmailClickListener(CallOptionsLayoutView_ViewBinding binding, CallOptionsLayoutView view) {
        this.binding = binding;
        this.view = view;
    }

    @Override
    public void doClick(View v) {
        view.onInviteEmail();
    }
}
