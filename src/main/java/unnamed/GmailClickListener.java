package unnamed;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.jalviria.fragments.InviteNetworkFragment;
import com.jalviria.fragments.InviteNetworkFragment_ViewBinding;

/**
 * Forwards a click on the invite screen's Google account invite option to the fragment.
 */
public class GmailClickListener extends DebouncingOnClickListener {
    public final InviteNetworkFragment_ViewBinding binding;

    public final InviteNetworkFragment fragment;

    public GmailClickListener(InviteNetworkFragment_ViewBinding binding, InviteNetworkFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        fragment.gmailClicked();
    }
}
