/*
 * Passes each click accepted by the debouncing base class on to the profile fragment's
 * onConnectionClicked.
 */
package unnamed;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.jalviria.ui.conversation.options.viewProfile.UserProfileFragment;
import com.jalviria.ui.conversation.options.viewProfile.UserProfileFragment_ViewBinding;

public class ProfileConnectionClickListener extends DebouncingOnClickListener {
    public final UserProfileFragment_ViewBinding binding;
    public final UserProfileFragment fragment;

    public ProfileConnectionClickListener(UserProfileFragment_ViewBinding binding, UserProfileFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View v) {
        this.fragment.onConnectionClicked();
    }
}
