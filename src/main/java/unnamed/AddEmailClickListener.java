/*
 * Holds the binding and the InviteViaEmailView; taps that DebouncingOnClickListener lets through
 * reach doClick, which calls onAddEmailClick on that stored view.
 */
package unnamed;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.elrelix.calls_implementation.views.InviteViaEmailView;
import com.elrelix.calls_implementation.views.InviteViaEmailView_ViewBinding;

/**
 * Add-address button of the invite-by-e-mail view: calls the view's onAddEmailClick.
 */
public class AddEmailClickListener extends DebouncingOnClickListener {
    public final InviteViaEmailView_ViewBinding binding;
    public final InviteViaEmailView view;

    public AddEmailClickListener(InviteViaEmailView_ViewBinding binding, InviteViaEmailView view) {
        this.binding = binding;
        this.view = view;
    }

    @Override
    public void doClick(View p) {
        // The tapped view is not passed on; the call takes no arguments.
        this.view.onAddEmailClick();
    }
}
