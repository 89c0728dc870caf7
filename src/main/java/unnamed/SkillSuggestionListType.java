package unnamed;

import com.google.gson.reflect.TypeToken;

import com.jalviria.fragments.AddSkillsFragment;

import java.util.List;

/**
 * The type of the skill look-up's answer that AddSkillsFragment parses.
 */
public class SkillSuggestionListType extends TypeToken<List<SkillTag>> {
    public final AddSkillsFragment fragment;

    public SkillSuggestionListType(AddSkillsFragment fragment) {
        this.fragment = fragment;
    }
}
