/*
 * Forwards a tap on the security-camera view's minimize button to that view. The ButterKnife base
 * class drops quick repeated clicks before doClick runs.
 */
package unnamed;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.elrelix.calls_implementation.views.OutgoingSecurityCamView;
import com.elrelix.calls_implementation.views.OutgoingSecurityCamView_ViewBinding;

/**
 * Minimize button of the security-camera view: calls the view's onMinimizeScreenClicked.
 */
public class MinimizeClickListener extends DebouncingOnClickListener {
    public final OutgoingSecurityCamView_ViewBinding binding;
    public final OutgoingSecurityCamView view;

    public MinimizeClickListener(OutgoingSecurityCamView_ViewBinding binding, OutgoingSecurityCamView view) {
        this.binding = binding;
        this.view = view;
    }

    @Override
    public void doClick(View p) {
        // Ignores the clicked View p and always calls the view given to the constructor.
        this.view.onMinimizeScreenClicked();
    }
}
