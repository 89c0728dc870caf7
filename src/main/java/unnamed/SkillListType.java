package unnamed;

import com.google.gson.reflect.TypeToken;

import com.jalviria.fragments.SkillsListFragment;

import java.util.ArrayList;

/**
 * The type of the skill list that SkillsListFragment receives as JSON ("skillsList").
 */
public class SkillListType extends TypeToken<ArrayList<Skill>> {
    public final SkillsListFragment fragment;

    public SkillListType(SkillsListFragment fragment) {
        this.fragment = fragment;
    }
}
