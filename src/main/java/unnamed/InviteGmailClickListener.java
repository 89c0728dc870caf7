/*
 * Click handler bound by the fragment's view binding. DebouncingOnClickListener filters rapid
 * repeat clicks before doClick, which calls the fragment's gmailClicked and ignores the clicked
 * view.
 */
package unnamed;

import android.view.View;

import com.jalviria.fragments.InviteNetworkFragment;
import com.jalviria.fragments.InviteNetworkFragment_ViewBinding;
import butterknife.internal.DebouncingOnClickListener;

public class InviteGmailClickListener extends DebouncingOnClickListener {
   public final InviteNetworkFragment_ViewBinding binding;
   public final InviteNetworkFragment fragment;

   public InviteGmailClickListener(InviteNetworkFragment_ViewBinding binding, InviteNetworkFragment fragment) {
      this.binding = binding;
      this.fragment = fragment;
   }

   @Override
   public void doClick(View view) {
      this.fragment.gmailClicked();
   }
}
