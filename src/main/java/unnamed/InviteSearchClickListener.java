/*
 * Sends a debounced click to the held fragment's search handler; the view binding is kept with it
 * but the click path never uses it.
 */
package unnamed;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.jalviria.fragments.InviteNetworkFragment;
import com.jalviria.fragments.InviteNetworkFragment_ViewBinding;

public class InviteSearchClickListener extends DebouncingOnClickListener {

  public final InviteNetworkFragment_ViewBinding binding;

  public final InviteNetworkFragment fragment;

  public InviteSearchClickListener(
    InviteNetworkFragment_ViewBinding binding,
    InviteNetworkFragment fragment
  )
  {
    this.binding = binding;
    this.fragment = fragment;
  }

  /**
   * The debouncing base class calls this only for clicks it lets through.
   */
  @Override
  public void doClick(View view) {
    fragment.searchClicked();
  }
}
