/*
 * A Butter Knife click listener that forwards a click on the add-skills view to the fragment's
 * onAddSkillsClick handler.
 */
package unnamed;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.jalviria.fragments.SkillsListFragment;
import com.jalviria.fragments.SkillsListFragment_ViewBinding;

public class SkillsListAddClickListener extends DebouncingOnClickListener {

    public final SkillsListFragment_ViewBinding binding;
    public final SkillsListFragment fragment;

    public SkillsListAddClickListener(SkillsListFragment_ViewBinding binding,SkillsListFragment fragment) {
        this.binding=binding;
        this.fragment=fragment;
    }

    @Override
    public void doClick(View v) {
        fragment.onAddSkillsClick();
    }
}
