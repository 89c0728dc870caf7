/*
 * Turns a debounced Butter Knife click into a call to resendEmail on the account activation
 * activity it was built with.
 */
package unnamed;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.jalviria.ui.ActivateAccountActivity;
import com.jalviria.ui.ActivateAccountActivity_ViewBinding;

public class ResendEmailClickListener extends DebouncingOnClickListener {

    public final ActivateAccountActivity_ViewBinding binding;
    public final ActivateAccountActivity activity;

    public ResendEmailClickListener(ActivateAccountActivity_ViewBinding binding, ActivateAccountActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View v) {
        // The clicked view v is not consulted; the action always goes to the activity passed to
        // the constructor.
        activity.resendEmail();
    }
}
