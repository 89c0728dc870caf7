/*
 * Watches the field-of-study input of an AddEducationFragment. Each edit that leaves text in the
 * field starts a search with that text. Emptying the field clears the selected field-of-study id
 * to an empty string.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.jalviria.fragments.AddEducationFragment;

public class FieldOfStudyWatcher implements TextWatcher {

    public final AddEducationFragment fragment;

    public FieldOfStudyWatcher(AddEducationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Reads the fragment's etFieldOfStudy directly instead of using s, so the watcher acts on
        // that field whatever view it is attached to.
        if (!fragment.etFieldOfStudy.getText().toString().isEmpty()) {
            AddEducationFragment.searchFieldOfStudy(fragment, fragment.etFieldOfStudy.getText().toString());
        } else {
            fragment.selectedFieldOfStudyId = "";
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }
}
