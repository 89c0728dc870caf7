package unnamed;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.jalviria.fragments.AddWorkExperienceFragment;
import com.jalviria.fragments.AddWorkExperienceFragment_ViewBinding;

/**
 * The business card switch of AddWorkExperienceFragment: onbtnBusinessCardClick.
 */
public class BusinessCardClickListener extends DebouncingOnClickListener {
    public final AddWorkExperienceFragment_ViewBinding binding;
    public final AddWorkExperienceFragment fragment;

    public BusinessCardClickListener(AddWorkExperienceFragment_ViewBinding binding, AddWorkExperienceFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View v) {
        fragment.onbtnBusinessCardClick();
    }
}
