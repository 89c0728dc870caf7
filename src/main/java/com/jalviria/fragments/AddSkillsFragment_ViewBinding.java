/*
 * Connects AddSkillsFragment to its layout: finds each required view by id, casts it into the
 * fragment's fields, and routes the skill field's editor actions to onEditorAction and add-button
 * clicks through an AddSkillClickListener. unbind reverses this by clearing the fields and both
 * listeners, and it can run only once.
 */
package com.jalviria.fragments;

import android.view.KeyEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.jalviria.R;
import com.elrelix.custom_views.FlowLayout;

import unnamed.AddSkillClickListener;
import butterknife.internal.Utils;

public class AddSkillsFragment_ViewBinding implements Unbinder {
  public AddSkillsFragment target;

  /**
   * Kept so unbind can remove the listeners set on these views.
   */
  public View actSkillsView;

  public View addSkillView;

  public AddSkillsFragment_ViewBinding(final AddSkillsFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with this description if the id is absent from the inflated layout.
    view = Utils.findRequiredView(source, R.id.actSkills, "field 'actSkills' and method 'onEditorAction'");
    target.actSkills = Utils.castView(view, R.id.actSkills, "field 'actSkills'", AutoCompleteTextView.class);
    actSkillsView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        return target.onEditorAction(textView, actionId, event);
      }
    });
    target.flow = Utils.findRequiredViewAsType(source, R.id.tagingFlow, "field 'flow'", FlowLayout.class);
    target.scrollTagsLinear = Utils.findRequiredViewAsType(source, R.id.scrollTagsLinear, "field 'scrollTagsLinear'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.addSkill, "field 'addSkill' and method 'onAddSkillClick'");
    target.addSkill = Utils.castView(view, R.id.addSkill, "field 'addSkill'", ImageButton.class);
    addSkillView = view;
    // The click listener receives both this binding and the fragment.
    view.setOnClickListener(new AddSkillClickListener(this, target));
    target.scrollTags = Utils.findRequiredViewAsType(source, R.id.scrollTags, "field 'scrollTags'", ScrollView.class);
  }

  @Override
  public void unbind() {
    AddSkillsFragment target = this.target;
    // target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actSkills = null;
    target.flow = null;
    target.scrollTagsLinear = null;
    target.addSkill = null;
    target.scrollTags = null;

    ((TextView) actSkillsView).setOnEditorActionListener(null);
    actSkillsView = null;
    addSkillView.setOnClickListener(null);
    addSkillView = null;
  }
}
