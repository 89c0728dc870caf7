/*
 * Debounced click handler for the email invite view: each click that gets through calls
 * emailinviteClicked on the fragment.
 */
package unnamed;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.jalviria.fragments.InviteNetworkFragment;
import com.jalviria.fragments.InviteNetworkFragment_ViewBinding;

public class EmailInviteClickListener extends DebouncingOnClickListener {
    public final InviteNetworkFragment_ViewBinding binding;

    public final InviteNetworkFragment fragment;

    public EmailInviteClickListener(InviteNetworkFragment_ViewBinding inviteNetworkFragment_ViewBinding, InviteNetworkFragment inviteNetworkFragment) {
        this.binding = inviteNetworkFragment_ViewBinding;
        this.fragment = inviteNetworkFragment;
    }

    /**
     * DebouncingOnClickListener drops rapid repeat clicks before doClick runs, so a double tap
     * starts the invite only once.
     */
    @Override
    public void doClick(View view) {
        this.fragment.emailinviteClicked();
    }
}
