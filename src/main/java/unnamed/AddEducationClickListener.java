/*
 * Keeps the binding and fragment; each tap that survives the debounce calls onAddEducationClick,
 * the same method AddEducationClickListener's icon counterpart calls, so card and icon act alike.
 */
package unnamed;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.jalviria.ui.conversation.options.viewProfile.UserProfileFragment;
import com.jalviria.ui.conversation.options.viewProfile.UserProfileFragment_ViewBinding;

/**
 * The add card of the education section: onAddEducationClick.
 */
public class AddEducationClickListener extends DebouncingOnClickListener {
    public final UserProfileFragment_ViewBinding binding;
    public final UserProfileFragment fragment;

    public AddEducationClickListener(UserProfileFragment_ViewBinding binding, UserProfileFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View v) {
        // Nothing from the clicked view is passed on.
        fragment.onAddEducationClick();
    }
}
