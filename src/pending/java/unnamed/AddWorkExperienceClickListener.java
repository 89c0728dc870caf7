/*
 * Forwards a click handled by BaseClickListener to onAddWorkExperienceClick on the profile
 * activity passed at construction.
 */
package unnamed;

import android.view.View;

import com.jalviria.ui.ViewProfileActivity;
import com.jalviria.ui.ViewProfileActivity_ViewBinding;

public class AddWorkExperienceClickListener extends BaseClickListener {

    public final ViewProfileActivity_ViewBinding binding;
    public final ViewProfileActivity activity;

    public AddWorkExperienceClickListener(ViewProfileActivity_ViewBinding binding, ViewProfileActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View v) {
        // The clicked view v is not consulted; the action always goes to the stored activity.
        activity.onAddWorkExperienceClick();
    }
}
