/*
 * Closes an outgoing livestream: each click that gets through the base class's debounce calls
 * onCloseLivestreamClicked on the stored view. The listener does nothing else with the view or
 * binding.
 */
package unnamed;

import android.view.View;

import com.elrelix.calls_implementation.views.OutgoingLiveStreamView;
import com.elrelix.calls_implementation.views.OutgoingLiveStreamView_ViewBinding;
import butterknife.internal.DebouncingOnClickListener;

public class LivestreamCloseListener extends DebouncingOnClickListener {

	public final OutgoingLiveStreamView livestreamView;

	public final OutgoingLiveStreamView_ViewBinding binding;

	public LivestreamCloseListener(OutgoingLiveStreamView_ViewBinding binding, OutgoingLiveStreamView outgoingLiveStreamView) {
		super();
		this.binding = binding;
		this.livestreamView = outgoingLiveStreamView;
	}

	/**
	 * The debouncing base class calls this instead of onClick, so rapid repeated taps do not
	 * trigger the close handler several times.
	 */
	@Override
	public void doClick(View v) {
		livestreamView.onCloseLivestreamClicked();
	}

}
