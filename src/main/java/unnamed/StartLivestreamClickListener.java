/*
 * Forwards each click that gets through to the view's onStartLivestreamClicked. The
 * DebouncingOnClickListener base class drops rapid repeat clicks before doClick runs. The binding
 * reference is stored here but not read.
 */
package unnamed;

import android.view.View;

import com.elrelix.calls_implementation.views.OutgoingLiveStreamView;
import com.elrelix.calls_implementation.views.OutgoingLiveStreamView_ViewBinding;
import butterknife.internal.DebouncingOnClickListener;

public class StartLivestreamClickListener extends DebouncingOnClickListener {
    public final OutgoingLiveStreamView_ViewBinding binding;
    public final OutgoingLiveStreamView view;

    public StartLivestreamClickListener(OutgoingLiveStreamView_ViewBinding binding, OutgoingLiveStreamView view) {
        this.binding = binding;
        this.view = view;
    }

    @Override
    public void doClick(View v) {
        view.onStartLivestreamClicked();
    }
}
