/*
 * Sends a debounced click on the outgoing live-stream visibility list's main container to that
 * list's handler; the binding is stored but not read when clicking.
 */
package unnamed;

import android.view.View;

import com.elrelix.calls_implementation.views.OutgoingLiveStreamVisibilityList;
import com.elrelix.calls_implementation.views.OutgoingLiveStreamVisibilityList_ViewBinding;
import butterknife.internal.DebouncingOnClickListener;

public class OutgoingStreamClickListener extends DebouncingOnClickListener {

  public final OutgoingLiveStreamVisibilityList_ViewBinding binding;

  public final OutgoingLiveStreamVisibilityList list;

  public OutgoingStreamClickListener(
    OutgoingLiveStreamVisibilityList_ViewBinding binding,
    OutgoingLiveStreamVisibilityList list
  )
  {
    this.binding = binding;
    this.list = list;
  }

  /**
   * The base class invokes this after filtering out rapid repeat clicks, so the handler runs at
   * most once per burst.
   */
  @Override
  public void doClick(View view) {
    list.onMainContainerClick();
  }
}
