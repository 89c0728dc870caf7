/*
 * Keeps the binding and fragment and, for each tap accepted by DebouncingOnClickListener, calls
 * onAddEducationClick; AddEducationClickListener calls the same method, so a change there affects
 * both entry points.
 */
package unnamed;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.jalviria.ui.conversation.options.viewProfile.UserProfileFragment;
import com.jalviria.ui.conversation.options.viewProfile.UserProfileFragment_ViewBinding;

/**
 * The add icon of the education section: onAddEducationClick, as its card.
 */
public class AddEducationIconClickListener extends DebouncingOnClickListener {
    public final UserProfileFragment_ViewBinding binding;
    public final UserProfileFragment fragment;

    public AddEducationIconClickListener(UserProfileFragment_ViewBinding binding, UserProfileFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View v) {
        // The tapped view is ignored.
        fragment.onAddEducationClick();
    }
}
