/*
 * Forwards a tap on the education form's start-year field to the fragment's onStartDateClick.
 * ButterKnife's shared debounce flag drops further taps until its posted re-enable runs.
 */
package unnamed;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.jalviria.fragments.AddEducationFragment;
import com.jalviria.fragments.AddEducationFragment_ViewBinding;

/**
 * The start year of AddEducationFragment: onStartDateClick (the end year has EndDateClickListener2).
 */
public class StartYearClickListener extends DebouncingOnClickListener {
    public final AddEducationFragment_ViewBinding binding;
    public final AddEducationFragment fragment;

    public StartYearClickListener(AddEducationFragment_ViewBinding binding, AddEducationFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View v) {
        // Runs on the main thread, so the fragment can open its picker directly.
        fragment.onStartDateClick();
    }
}
