/*
 * Binds the fragment's views by resource id and attaches click listeners to the start year, end
 * year and delete views. The constructor looks each view up in the inflated layout, stores it in
 * the fragment's public fields, and keeps the three clickable views so unbind can later detach
 * their listeners. unbind clears every field and listener set here and may run once; a second call
 * throws IllegalStateException.
 */
package com.jalviria.fragments;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;

import com.jalviria.R;
import com.elrelix.widgets.ClearableAutoCompleteTextView;

import unnamed.DeleteClickListener;
import unnamed.EndDateClickListener2;
import unnamed.StartYearClickListener;
import butterknife.internal.Utils;

public class AddEducationFragment_ViewBinding implements Unbinder {
  public AddEducationFragment target;

  public View startYearView;

  public View endYearView;

  public View deleteView;

  /**
   * findRequiredView and findRequiredViewAsType fail when an id is missing from the layout, and
   * the description string names the field and method in that error. Each click listener receives
   * both this binding and the fragment.
   */
  public AddEducationFragment_ViewBinding(final AddEducationFragment target, View source) {
    this.target = target;

    View view;
    target.etSchoolName = Utils.findRequiredViewAsType(source, R.id.etSchoolName, "field 'etSchoolName'", ClearableAutoCompleteTextView.class);
    target.etAcademicDegree = Utils.findRequiredViewAsType(source, R.id.etAcademicDegree, "field 'etAcademicDegree'", Spinner.class);
    target.etFieldOfStudy = Utils.findRequiredViewAsType(source, R.id.etFieldOfStudy, "field 'etFieldOfStudy'", ClearableAutoCompleteTextView.class);
    view = Utils.findRequiredView(source, R.id.etStartYear, "field 'etStartYear' and method 'onStartDateClick'");
    target.etStartYear = Utils.castView(view, R.id.etStartYear, "field 'etStartYear'", EditText.class);
    startYearView = view;
    view.setOnClickListener(new StartYearClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.etEndYear, "field 'etEndYear' and method 'onEndDateClick'");
    target.etEndYear = Utils.castView(view, R.id.etEndYear, "field 'etEndYear'", EditText.class);
    endYearView = view;
    view.setOnClickListener(new EndDateClickListener2(this, target));
    target.chGraduate = Utils.findRequiredViewAsType(source, R.id.chGraduate, "field 'chGraduate'", CheckBox.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    view = Utils.findRequiredView(source, R.id.tvDeleteEducation, "field 'tvDeleteEducation' and method 'onDeleteClick'");
    target.tvDeleteEducation = Utils.castView(view, R.id.tvDeleteEducation, "field 'tvDeleteEducation'", TextView.class);
    deleteView = view;
    view.setOnClickListener(new DeleteClickListener(this, target));
  }

  @Override
  public void unbind() {
    AddEducationFragment target = this.target;
    // target doubles as the bound flag, where null means the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSchoolName = null;
    target.etAcademicDegree = null;
    target.etFieldOfStudy = null;
    target.etStartYear = null;
    target.etEndYear = null;
    target.chGraduate = null;
    target.scrollView = null;
    target.tvDeleteEducation = null;

    startYearView.setOnClickListener(null);
    startYearView = null;
    endYearView.setOnClickListener(null);
    endYearView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
  }
}
