/*
 * Turns a debounced Butter Knife click into a call to onVisibilityLivestreamClicked on the
 * outgoing live stream view it was built with.
 */
package unnamed;

import android.view.View;

import com.elrelix.calls_implementation.views.OutgoingLiveStreamView;
import com.elrelix.calls_implementation.views.OutgoingLiveStreamView_ViewBinding;
import butterknife.internal.DebouncingOnClickListener;

public class VisibilityLivestreamClickListener extends DebouncingOnClickListener {

  public final OutgoingLiveStreamView_ViewBinding binding;
  public final OutgoingLiveStreamView view;

  public VisibilityLivestreamClickListener(OutgoingLiveStreamView_ViewBinding binding, OutgoingLiveStreamView view) {
    this.binding = binding;
    this.view = view;
  }

  @Override
  public void doClick(View v) {
    // The clicked view v is not consulted; the action always goes to the view passed to the
    // constructor.
    view.onVisibilityLivestreamClicked();
  }
}
