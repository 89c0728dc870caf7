/*
 * Passes a debounced click on the edit icon beside the HELLO name to
 * EditHelloActivity.onEditDeviceName, a different handler from the name row and container
 * listeners.
 */
package unnamed;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.jalviria.ui.main.hello.otherOptions.EditHelloActivity;
import com.jalviria.ui.main.hello.otherOptions.EditHelloActivity_ViewBinding;

/**
 * HELLO settings: the edit icon beside the name: calls the activity's onEditDeviceName.
 */
public class EditHelloNameClickListener extends DebouncingOnClickListener {
    public final EditHelloActivity_ViewBinding binding;
    public final EditHelloActivity activity;

    public EditHelloNameClickListener(EditHelloActivity_ViewBinding binding, EditHelloActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View p) {
        // Clicks that ButterKnife's debounce drops before the next frame never reach
        // onEditDeviceName.
        this.activity.onEditDeviceName();
    }
}
