/*
 * Debounced click handler for the video area of OutgoingSecurityCamView; each click the
 * butterknife base class accepts calls the view's onScreenClicked.
 */
package unnamed;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.elrelix.calls_implementation.views.OutgoingSecurityCamView;
import com.elrelix.calls_implementation.views.OutgoingSecurityCamView_ViewBinding;

/**
 * Video area of the security-camera view (toggles the controls): calls the view's onScreenClicked.
 */
public class RemoteRenderClickListener extends DebouncingOnClickListener {
    public final OutgoingSecurityCamView_ViewBinding binding;
    public final OutgoingSecurityCamView view;

    public RemoteRenderClickListener(OutgoingSecurityCamView_ViewBinding binding, OutgoingSecurityCamView view) {
        this.binding = binding;
        this.view = view;
    }

    @Override
    public void doClick(View p) {
        // The clicked view p is ignored; the target is the OutgoingSecurityCamView given at
        // construction.
        this.view.onScreenClicked();
    }
}
