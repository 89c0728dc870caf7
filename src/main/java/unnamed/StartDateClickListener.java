/*
 * Routes taps on the start-date view of the work-experience form to the fragment through
 * ButterKnife's debouncing listener.
 */
package unnamed;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.jalviria.fragments.AddWorkExperienceFragment;
import com.jalviria.fragments.AddWorkExperienceFragment_ViewBinding;

/**
 * The ButterKnife base class calls doClick only for a click that gets through its debounce window,
 * so fast repeated taps reach the fragment once.
 */
public class StartDateClickListener extends DebouncingOnClickListener {
    public final AddWorkExperienceFragment_ViewBinding binding;
    public final AddWorkExperienceFragment fragment;

    public StartDateClickListener(AddWorkExperienceFragment_ViewBinding addWorkExperienceFragment_viewBinding, AddWorkExperienceFragment addWorkExperienceFragment) {
        this.binding = addWorkExperienceFragment_viewBinding;
        this.fragment = addWorkExperienceFragment;
    }

    @Override
    public void doClick(View view) {
        // Calls the fragment directly; the binding field plays no part in handling the click.
        fragment.onStartDateClick();
    }
}
