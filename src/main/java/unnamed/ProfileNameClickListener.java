/*
 * Debounced click handler for the account name on OutgoingLiveStreamView. Each click the
 * butterknife base class lets through runs the view's onProfileNameLivestreamClicked on the view
 * held since construction.
 */
package unnamed;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.elrelix.calls_implementation.views.OutgoingLiveStreamView;
import com.elrelix.calls_implementation.views.OutgoingLiveStreamView_ViewBinding;

/**
 * Account name of the outgoing live stream: calls the view's onProfileNameLivestreamClicked.
 */
public class ProfileNameClickListener extends DebouncingOnClickListener {
    public final OutgoingLiveStreamView_ViewBinding binding;
    public final OutgoingLiveStreamView view;

    public ProfileNameClickListener(OutgoingLiveStreamView_ViewBinding binding, OutgoingLiveStreamView view) {
        this.binding = binding;
        this.view = view;
    }

    @Override
    public void doClick(View p) {
        // The argument p is ignored; the target view is fixed when the listener is built.
        this.view.onProfileNameLivestreamClicked();
    }
}
