/*
 * Handles the Cancel button of the remove-member confirmation and is built with both the view
 * binding and the view. ButterKnife's DebouncingOnClickListener ignores further clicks until the
 * reset for the current click has been posted, so a double tap calls onCancelClick only once.
 */
package unnamed;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.elrelix.calls_implementation.views.OutgoingRemoveMemberFromCallView;
import com.elrelix.calls_implementation.views.OutgoingRemoveMemberFromCallView_ViewBinding;

/**
 * Cancel button of the remove-member confirmation: calls the view's onCancelClick.
 */
public class CancelClickListener extends DebouncingOnClickListener {
    public final OutgoingRemoveMemberFromCallView_ViewBinding binding;
    public final OutgoingRemoveMemberFromCallView view;

    public CancelClickListener(OutgoingRemoveMemberFromCallView_ViewBinding binding, OutgoingRemoveMemberFromCallView view) {
        this.binding = binding;
        this.view = view;
    }

    @Override
    public void doClick(View p) {
        this.view.onCancelClick();
    }
}
