/*
 * Sends a tap on the education section's "See all" to the profile fragment's
 * onSeeMoreEducationClick. The butterknife base class calls doClick and drops any further tap that
 * arrives before the main thread re-enables clicks.
 */
package unnamed;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.jalviria.ui.conversation.options.viewProfile.UserProfileFragment;
import com.jalviria.ui.conversation.options.viewProfile.UserProfileFragment_ViewBinding;

/**
 * "See all" of the education section: onSeeMoreEducationClick.
 */
public class SeeAllEducationClickListener extends DebouncingOnClickListener {
    public final UserProfileFragment_ViewBinding binding;
    public final UserProfileFragment fragment;

    public SeeAllEducationClickListener(UserProfileFragment_ViewBinding binding, UserProfileFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    /**
     * This runs only for a tap that the base class's debouncing lets through.
     */
    @Override
    public void doClick(View v) {
        fragment.onSeeMoreEducationClick();
    }
}
