/*
 * Forwards remote-mic button clicks to the stored view's onRemoteMicClicked. The ButterKnife base
 * class calls doClick from its onClick while filtering rapid repeat clicks. The binding field is
 * kept but not read here.
 */
package unnamed;

import android.view.View;

import com.elrelix.calls_implementation.views.OutgoingSecurityCamView;
import com.elrelix.calls_implementation.views.OutgoingSecurityCamView_ViewBinding;
import butterknife.internal.DebouncingOnClickListener;

/**
 * Click listener for remote microphone button in {@link OutgoingSecurityCamView_ViewBinding}.
 * Delegates click to {@link OutgoingSecurityCamView#onRemoteMicClicked()}.
 */
public class RemoteMicClickListener extends DebouncingOnClickListener {
    public final OutgoingSecurityCamView_ViewBinding binding;
    public final OutgoingSecurityCamView view;

    public RemoteMicClickListener(OutgoingSecurityCamView_ViewBinding binding, OutgoingSecurityCamView view) {
        this.binding = binding;
        this.view = view;
    }

    @Override
    public void doClick(View v) {
        view.onRemoteMicClicked();
    }
}
