package unnamed;

import android.view.View;

import com.elrelix.calls_implementation.views.HelloConferenceControlView;
import com.elrelix.calls_implementation.views.HelloConferenceControlView_ViewBinding;

public class MicrophoneClickListener extends BaseClickListener {
    public final HelloConferenceControlView_ViewBinding binding;
    public final HelloConferenceControlView view;

    public MicrophoneClickListener(HelloConferenceControlView_ViewBinding binding, HelloConferenceControlView view) {
        this.binding = binding;
        this.view = view;
    }

    @Override
    public void doClick(View p0) {
        this.view.onMicrophoneClicked();
    }
}
