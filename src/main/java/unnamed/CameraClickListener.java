/*
 * Routes a view click to the control view's onCameraClicked; ButterKnife's
 * DebouncingOnClickListener calls doClick only for clicks that pass its debounce.
 */
package unnamed;

import android.view.View;

import com.elrelix.calls_implementation.views.HelloConferenceControlView;
import com.elrelix.calls_implementation.views.HelloConferenceControlView_ViewBinding;
import butterknife.internal.DebouncingOnClickListener;

public class CameraClickListener extends DebouncingOnClickListener {
  public final HelloConferenceControlView_ViewBinding viewBinding;

  public final HelloConferenceControlView controlView;

  public CameraClickListener(HelloConferenceControlView_ViewBinding binding, final HelloConferenceControlView controlView) {
    this.viewBinding = binding;
    this.controlView = controlView;
  }

  @Override
  public void doClick(View view) {
    controlView.onCameraClicked();
  }
}
