/*
 * Forwards each click that ButterKnife's debouncing base class lets through to the fragment's
 * onAddSkillClick, so a rapid repeat tap can be dropped before it reaches the fragment.
 */
package unnamed;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.jalviria.fragments.AddSkillsFragment;
import com.jalviria.fragments.AddSkillsFragment_ViewBinding;

public class AddSkillClickListener extends DebouncingOnClickListener {

    public final AddSkillsFragment_ViewBinding binding;
    public final AddSkillsFragment fragment;

    public AddSkillClickListener(AddSkillsFragment_ViewBinding binding, AddSkillsFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        fragment.onAddSkillClick();
    }

}
