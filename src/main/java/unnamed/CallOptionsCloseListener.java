/*
 * Closes the call options menu: each click that gets through the base class's debounce calls
 * onCloseMenu on the stored layout view. The listener does nothing else with the view or binding.
 */
package unnamed;

import android.view.View;

import com.elrelix.calls_implementation.views.CallOptionsLayoutView;
import com.elrelix.calls_implementation.views.CallOptionsLayoutView_ViewBinding;
import butterknife.internal.DebouncingOnClickListener;

public class CallOptionsCloseListener extends DebouncingOnClickListener {

	public final CallOptionsLayoutView callOptionsView;

	public final CallOptionsLayoutView_ViewBinding binding;

	public CallOptionsCloseListener(CallOptionsLayoutView_ViewBinding binding, CallOptionsLayoutView callOptionsLayoutView) {
		super();
		this.binding = binding;
		this.callOptionsView = callOptionsLayoutView;
	}

	/**
	 * The debouncing base class calls this instead of onClick, so a tap that lands during its
	 * debounce window never reaches the menu.
	 */
	@Override
	public void doClick(View v) {
		callOptionsView.onCloseMenu();
	}

}
