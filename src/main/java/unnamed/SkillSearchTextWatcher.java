/*
 * After each edit of AddSkillsFragment's input, starts a skill look-up with the whole current
 * text. The other two TextWatcher callbacks do nothing.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.jalviria.fragments.AddSkillsFragment;

/**
 * Looks up skills for what is typed in AddSkillsFragment's input.
 */
public class SkillSearchTextWatcher implements TextWatcher {
    public final AddSkillsFragment fragment;

    public SkillSearchTextWatcher(AddSkillsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // An empty field, for example after the last character is deleted, starts no look-up.
        // Typing "java" calls loadSkills four times: with "j", "ja", "jav" and "java".
        if (!s.toString().isEmpty()) {
            fragment.loadSkills(s.toString());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
