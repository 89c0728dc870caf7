/*
 * Turns a debounced Butter Knife click into a call to onCopyLink on the call options view it was
 * built with.
 */
package unnamed;

import android.view.View;

import com.elrelix.calls_implementation.views.CallOptionsLayoutView;
import com.elrelix.calls_implementation.views.CallOptionsLayoutView_ViewBinding;
import butterknife.internal.DebouncingOnClickListener;

public class CopyLinkClickListener extends DebouncingOnClickListener {

  public final CallOptionsLayoutView_ViewBinding binding;
  public final CallOptionsLayoutView view;

  public CopyLinkClickListener(CallOptionsLayoutView_ViewBinding binding, CallOptionsLayoutView view) {
    this.binding = binding;
    this.view = view;
  }

  @Override
  public void doClick(View v) {
    // The clicked view v is not consulted; the action always goes to the view passed to the
    // constructor.
    view.onCopyLink();
  }
}
