/*
 * Click listener for the work-experience delete text. The debouncing base class ignores clicks
 * until it re-enables itself, so a fast double tap calls doClick only once.
 */
package unnamed;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.jalviria.fragments.AddWorkExperienceFragment;
import com.jalviria.fragments.AddWorkExperienceFragment_ViewBinding;

/**
 * The delete text of AddWorkExperienceFragment: onDeleteClick.
 */
public class DeleteClickListener2 extends DebouncingOnClickListener {
    public final AddWorkExperienceFragment_ViewBinding binding;
    public final AddWorkExperienceFragment fragment;

    public DeleteClickListener2(AddWorkExperienceFragment_ViewBinding binding, AddWorkExperienceFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View v) {
        // The tapped view is not forwarded, because onDeleteClick takes no arguments.
        fragment.onDeleteClick();
    }
}
