package com.jalviria.fragments;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.jalviria.R;

import unnamed.AddSkillClickListener;
import unnamed.ViewFinder;

/**
 * Binds the recycler view and the add-skill row, which is both a field and the click target.
 */
public class SkillsListFragment_ViewBinding implements Unbinder {
    public SkillsListFragment target;

    public View addSkillView;

    public SkillsListFragment_ViewBinding(final SkillsListFragment target, View source) {
        this.target = target;

        View view;
        target.recyclerView = ViewFinder.b(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        view = ViewFinder.a(source, R.id.rlAddSkill, "field 'rlAddSkill' and method 'onAddSkillsClick'");
        target.rlAddSkill = ViewFinder.a(view, R.id.rlAddSkill, "field 'rlAddSkill'", RelativeLayout.class);
        addSkillView = view;
        view.setOnClickListener(new AddSkillClickListener(this, target));
    }

    /**
     * Nulls the bound views and removes the click listener; a second call throws.
     */
    @Override
    public void unbind() {
        SkillsListFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.recyclerView = null;
        target.rlAddSkill = null;

        addSkillView.setOnClickListener(null);
        addSkillView = null;
    }
}
