/*
 * Debounced Butter Knife click listener that sends taps on the bound main container to
 * OutgoingLiveStreamChooseAccount.onMainContainerClick. The binding and the target view are fixed
 * at construction.
 */
package unnamed;

import android.view.View;

import com.elrelix.calls_implementation.views.OutgoingLiveStreamChooseAccount;
import com.elrelix.calls_implementation.views.OutgoingLiveStreamChooseAccount_ViewBinding;
import butterknife.internal.DebouncingOnClickListener;

public class MainContainerClickListener extends DebouncingOnClickListener {

    public final OutgoingLiveStreamChooseAccount_ViewBinding binding;
    public final OutgoingLiveStreamChooseAccount account;

    public MainContainerClickListener(OutgoingLiveStreamChooseAccount_ViewBinding binding, OutgoingLiveStreamChooseAccount account) {
        this.binding = binding;
        this.account = account;
    }

    @Override
    public void doClick(View view) {
        // The tapped view is not inspected; every click that passes the debounce reaches the same
        // handler.
        this.account.onMainContainerClick();
    }
}
