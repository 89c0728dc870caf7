/*
 * Debounced click handler that passes a tap on the invite screen's QR code option to
 * InviteNetworkFragment.qrcodeClicked, once for each click the butterknife base class accepts.
 */
package unnamed;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.jalviria.fragments.InviteNetworkFragment;
import com.jalviria.fragments.InviteNetworkFragment_ViewBinding;

/**
 * Forwards a click on the invite screen's QR code option to the fragment.
 */
public class QrCodeClickListener extends DebouncingOnClickListener {
    public final InviteNetworkFragment_ViewBinding binding;

    public final InviteNetworkFragment fragment;

    public QrCodeClickListener(InviteNetworkFragment_ViewBinding binding, InviteNetworkFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        // Only the fragment captured at construction is called; the clicked view is not read.
        fragment.qrcodeClicked();
    }
}
