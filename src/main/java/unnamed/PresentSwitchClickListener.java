/*
 * Debounced click handler that forwards a tap on the "present" switch to
 * AddWorkExperienceFragment.onPresentSwitchClick; the butterknife base class drops repeated clicks
 * and calls doClick for each click it accepts.
 */
package unnamed;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.jalviria.fragments.AddWorkExperienceFragment;
import com.jalviria.fragments.AddWorkExperienceFragment_ViewBinding;

/**
 * The "present" switch of AddWorkExperienceFragment: onPresentSwitchClick.
 */
public class PresentSwitchClickListener extends DebouncingOnClickListener {
    public final AddWorkExperienceFragment_ViewBinding binding;
    public final AddWorkExperienceFragment fragment;

    public PresentSwitchClickListener(AddWorkExperienceFragment_ViewBinding binding, AddWorkExperienceFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View v) {
        // The clicked view is not passed on; only the fragment captured at construction is called.
        fragment.onPresentSwitchClick();
    }
}
