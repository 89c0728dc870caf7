/*
 * Holds the binding and the CallOptionsLayoutView; taps that DebouncingOnClickListener does not
 * drop reach doClick, which calls onAddPeopleClick on that stored view, not on the tapped one.
 */
package unnamed;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.elrelix.calls_implementation.views.CallOptionsLayoutView;
import com.elrelix.calls_implementation.views.CallOptionsLayoutView_ViewBinding;

/**
 * Add-people row of the call options: calls the view's onAddPeopleClick.
 */
public class AddPeopleClickListener extends DebouncingOnClickListener {
    public final CallOptionsLayoutView_ViewBinding binding;
    public final CallOptionsLayoutView view;

    public AddPeopleClickListener(CallOptionsLayoutView_ViewBinding binding, CallOptionsLayoutView view) {
        this.binding = binding;
        this.view = view;
    }

    @Override
    public void doClick(View p) {
        this.view.onAddPeopleClick();
    }
}
