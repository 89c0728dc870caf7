/*
 * Sends each click that passes ButterKnife's DebouncingOnClickListener, which holds back rapid
 * repeat clicks, to the held LockRoomView's onDeclineAllClicked, whatever view was clicked.
 */
package unnamed;

import android.view.View;

import com.elrelix.calls_implementation.views.LockRoomView;
import com.elrelix.calls_implementation.views.LockRoomView_ViewBinding;
import butterknife.internal.DebouncingOnClickListener;

public class DeclineAllClickListener extends DebouncingOnClickListener {
  public final LockRoomView_ViewBinding binding;
  public final LockRoomView view;

  public DeclineAllClickListener(LockRoomView_ViewBinding binding, LockRoomView view) {
    this.binding = binding;
    this.view = view;
  }

  @Override
  public void doClick(View v) {
    view.onDeclineAllClicked();
  }
}
