package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.jalviria.fragments.AddEducationFragment;

/**
 * Searches the schools for what is typed in AddEducationFragment's school name (as
 * FieldOfStudyWatcher does for the field of study).
 */
public class SchoolNameWatcher implements TextWatcher {
    public final AddEducationFragment fragment;

    public SchoolNameWatcher(AddEducationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (!s.toString().isEmpty()) {
            AddEducationFragment.searchSchool(fragment, s.toString());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
