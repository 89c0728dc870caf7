/*
 * Forwards taps on the bound control to HelloConferenceControlView.onMicrophoneClicked; the
 * ButterKnife DebouncingOnClickListener base calls doClick and drops further clicks that arrive
 * right after one has been handled.
 */
package unnamed;

import android.view.View;

import com.elrelix.calls_implementation.views.HelloConferenceControlView;
import com.elrelix.calls_implementation.views.HelloConferenceControlView_ViewBinding;
import butterknife.internal.DebouncingOnClickListener;

public class MicrophoneClickListener extends DebouncingOnClickListener {
    public final HelloConferenceControlView_ViewBinding binding;
    public final HelloConferenceControlView view;

    public MicrophoneClickListener(HelloConferenceControlView_ViewBinding binding, HelloConferenceControlView view) {
        this.binding = binding;
        this.view = view;
    }

    @Override
    public void doClick(View p0) {
        // The clicked View argument is ignored; the view given to the constructor gets the call.
        this.view.onMicrophoneClicked();
    }
}
