/*
 * ButterKnife's DebouncingOnClickListener runs doClick from onClick only while its shared enabled
 * flag is set, and it posts a reset of that flag. A quick repeat tap on the microphone button
 * therefore does not reach the view twice.
 */
package unnamed;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.elrelix.calls_implementation.views.OutgoingSecurityCamView;
import com.elrelix.calls_implementation.views.OutgoingSecurityCamView_ViewBinding;

/**
 * Local microphone button of the security-camera view: calls the view's onLocalMicClicked.
 */
public class LocalMicClickListener extends DebouncingOnClickListener {
    public final OutgoingSecurityCamView_ViewBinding binding;
    public final OutgoingSecurityCamView view;

    public LocalMicClickListener(OutgoingSecurityCamView_ViewBinding binding, OutgoingSecurityCamView view) {
        this.binding = binding;
        this.view = view;
    }

    @Override
    public void doClick(View p) {
        this.view.onLocalMicClicked();
    }
}
