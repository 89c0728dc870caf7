/*
 * Forwards a tap on the HELLO call controls' lock button to that control view. The ButterKnife
 * base class drops quick repeated clicks before doClick runs.
 */
package unnamed;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.elrelix.calls_implementation.views.HelloConferenceControlView;
import com.elrelix.calls_implementation.views.HelloConferenceControlView_ViewBinding;

/**
 * Lock button of the HELLO call controls: calls the view's onOptionLockClicked.
 */
public class OptionLockClickListener extends DebouncingOnClickListener {
    public final HelloConferenceControlView_ViewBinding binding;
    public final HelloConferenceControlView view;

    public OptionLockClickListener(HelloConferenceControlView_ViewBinding binding, HelloConferenceControlView view) {
        this.binding = binding;
        this.view = view;
    }

    @Override
    public void doClick(View p) {
        // Ignores the clicked View p and always calls the view given to the constructor.
        this.view.onOptionLockClicked();
    }
}
