/*
 * Binds a skill row's text view and delete icon to a SkillsListAdapter.ViewHolder and sets a
 * SkillEditClickListener on the icon. The icon view is also kept in ivDeleteSkillView so that
 * unbind can remove that listener after clearing the holder's fields.
 */
package com.jalviria.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.jalviria.R;

import unnamed.SkillEditClickListener;
import butterknife.internal.Utils;

public class SkillsListAdapter$ViewHolder_ViewBinding implements Unbinder {
    public SkillsListAdapter.ViewHolder target;

    public View ivDeleteSkillView;

    public SkillsListAdapter$ViewHolder_ViewBinding(final SkillsListAdapter.ViewHolder target, View source) {
        this.target = target;

        target.tvSkill = Utils.findRequiredViewAsType(source, R.id.tvSkill, "field 'tvSkill'", TextView.class);
        View view;
        // The icon is fetched as a View so the same object can fill the holder field, be kept for
        // unbind, and receive the listener.
        view = Utils.findRequiredView(source, R.id.ivDeleteSkill, "field 'ivDeleteSkill' and method 'onEditClick'");
        target.ivDeleteSkill = Utils.castView(view, R.id.ivDeleteSkill, "field 'ivDeleteSkill'", ImageView.class);
        ivDeleteSkillView = view;
        view.setOnClickListener(new SkillEditClickListener(this, target));
    }

    @Override
    public void unbind() {
        SkillsListAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvSkill = null;
        target.ivDeleteSkill = null;

        ivDeleteSkillView.setOnClickListener(null);
        ivDeleteSkillView = null;
    }
}
