/*
 * Binds SkillsListFragment's recyclerView and rlAddSkill and makes the add-skill row a click
 * target through SkillsListAddClickListener. unbind may be called only once; it sets those fields
 * to null and detaches the listener.
 */
package com.jalviria.fragments;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.jalviria.R;

import unnamed.SkillsListAddClickListener;
import butterknife.internal.Utils;

public class SkillsListFragment_ViewBinding implements Unbinder {
    public SkillsListFragment target;

    public View addSkillView;

    public SkillsListFragment_ViewBinding(final SkillsListFragment target, View source) {
        this.target = target;

        View view;
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        // One lookup serves both the field and the click handler, and castView then checks that
        // the view is a RelativeLayout before assigning it.
        view = Utils.findRequiredView(source, R.id.rlAddSkill, "field 'rlAddSkill' and method 'onAddSkillsClick'");
        target.rlAddSkill = Utils.castView(view, R.id.rlAddSkill, "field 'rlAddSkill'", RelativeLayout.class);
        addSkillView = view;
        view.setOnClickListener(new SkillsListAddClickListener(this, target));
    }

    @Override
    public void unbind() {
        SkillsListFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.recyclerView = null;
        target.rlAddSkill = null;

        // The listener holds this binder and the fragment, so it is removed as well as the field
        // being set to null.
        addSkillView.setOnClickListener(null);
        addSkillView = null;
    }
}
