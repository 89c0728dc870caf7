/*
 * ButterKnife click handler that forwards clicks to OutgoingSecurityCamView.onScreenCapture.
 * Because it extends DebouncingOnClickListener, rapid repeated clicks are filtered before doClick
 * runs.
 */
package unnamed;

import android.view.View;

import com.elrelix.calls_implementation.views.OutgoingSecurityCamView;
import com.elrelix.calls_implementation.views.OutgoingSecurityCamView_ViewBinding;
import butterknife.internal.DebouncingOnClickListener;

public class ScreenCaptureClickListener extends DebouncingOnClickListener {
    public final OutgoingSecurityCamView_ViewBinding binding;
    public final OutgoingSecurityCamView view;

    public ScreenCaptureClickListener(OutgoingSecurityCamView_ViewBinding binding, OutgoingSecurityCamView view) {
        this.binding = binding;
        this.view = view;
    }

    @Override
    public void doClick(View v) {
        this.view.onScreenCapture();
    }
}
