/*
 * Click listener that, through butterknife's DebouncingOnClickListener base, forwards a click to
 * onConfirmCancel on the held OutgoingRemoveMemberFromCallView. The base ignores further clicks
 * until its debounce resets, so rapid taps yield one call. The view binding is kept in a field
 * alongside the view.
 */
package unnamed;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.elrelix.calls_implementation.views.OutgoingRemoveMemberFromCallView;
import com.elrelix.calls_implementation.views.OutgoingRemoveMemberFromCallView_ViewBinding;

public class RemoveMemberClickListener extends DebouncingOnClickListener {
    public final OutgoingRemoveMemberFromCallView_ViewBinding binding;
    public final OutgoingRemoveMemberFromCallView view;

    public RemoveMemberClickListener(OutgoingRemoveMemberFromCallView_ViewBinding outgoingRemoveMemberFromCallView_ViewBinding, OutgoingRemoveMemberFromCallView outgoingRemoveMemberFromCallView) {
        this.binding = outgoingRemoveMemberFromCallView_ViewBinding;
        this.view = outgoingRemoveMemberFromCallView;
    }

    @Override
    public void doClick(View p) {
        this.view.onConfirmCancel();
    }
}
