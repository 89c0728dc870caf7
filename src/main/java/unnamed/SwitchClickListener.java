/*
 * Click listener that forwards clicks to LockRoomView.onSwitchClicked, holding the binding and the
 * view it was built with.
 */
package unnamed;

import android.view.View;

import com.elrelix.calls_implementation.views.LockRoomView;
import com.elrelix.calls_implementation.views.LockRoomView_ViewBinding;
import butterknife.internal.DebouncingOnClickListener;

public class SwitchClickListener extends DebouncingOnClickListener {

  public final LockRoomView_ViewBinding binding;
  public final LockRoomView view;

  public SwitchClickListener(LockRoomView_ViewBinding binding, LockRoomView view) {
    this.binding = binding;
    this.view = view;
  }

  /**
   * DebouncingOnClickListener calls doClick only for clicks that get through its debounce window.
   */
  @Override
  public void doClick(View v) { view.onSwitchClicked();}
}
