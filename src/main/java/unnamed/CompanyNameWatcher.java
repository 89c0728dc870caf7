/*
 * A TextWatcher that acts only after each edit. When the company field is non-empty, it starts a
 * search with the field's whole current text through the fragment's static searchCompany.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.jalviria.fragments.AddWorkExperienceFragment;

/**
 * Looks up companies for what is typed in AddWorkExperienceFragment's company name.
 */
public class CompanyNameWatcher implements TextWatcher {
    public final AddWorkExperienceFragment fragment;

    public CompanyNameWatcher(AddWorkExperienceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // An emptied field starts no search, but whitespace alone is not empty and is searched.
        if (!s.toString().isEmpty()) {
            AddWorkExperienceFragment.searchCompany(fragment, s.toString());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
