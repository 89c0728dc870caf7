/*
 * Holds the binding and the activity; each click that passes the debounce of
 * DebouncingOnClickListener reaches doClick, which only calls activateAccount on the activity.
 */
package unnamed;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.jalviria.ui.ActivateAccountActivity;
import com.jalviria.ui.ActivateAccountActivity_ViewBinding;

/**
 * Click handler that ActivateAccountActivity_ViewBinding sets on the activate button.
 */
public class ActivateAccountClickListener extends DebouncingOnClickListener {
    public final ActivateAccountActivity_ViewBinding binding;
    public final ActivateAccountActivity activity;

    public ActivateAccountClickListener(ActivateAccountActivity_ViewBinding binding, ActivateAccountActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View v) {
        // Clicks are delivered on the main thread, so activateAccount runs there too.
        activity.activateAccount();
    }
}
